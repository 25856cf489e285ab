package com.quaretra.mt.hadith;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the app started as a user starts it, and what a screen shows.
 */
class Screens {
    /**
     * A feed address on this machine where nothing answers.
     */
    static final String NO_FEED = "http://127.0.0.1:1/feed.xml";

    static Home launch() {
        return launch(NO_FEED);
    }

    /**
     * Splash (which seeds the sample rows on the first launch), then Home, with the feed address
     * pointed at this machine: at a port where nothing answers, unless a test serves a feed.
     */
    static Home launch(String feed) {
        Home home = start(feed).get();
        idle();
        return home;
    }

    static ActivityController<Home> start(String feed) {
        System.setProperty("hadith.feed", feed);
        Robolectric.buildActivity(Splash.class).setup();
        return Robolectric.buildActivity(Home.class).setup();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for work that ends off the main thread.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static Fragment open(Home home, int navigationItem) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(navigationItem);
        idle();
        return shown(home);
    }

    static Fragment shown(Home home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Whether a visible text view of the activity (a snackbar's too) shows this text.
     */
    static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>()).contains(text);
    }

    /**
     * The texts of the visible text views under view, in layout order.
     */
    static List<String> texts(View view, List<String> texts) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}

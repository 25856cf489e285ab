package com.quaretra.mt.hadith;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Starts the app with Robolectric as its host (the README's start command, not a test): launches
 * the manifest's launcher activity as Android's launcher would, lets its 3 s pass, and prints the
 * texts of each screen's visible views, saving a PNG of each under target/ where native graphics
 * draw.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        show("splash", app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        show("home", shadowOf(app).getNextStartedActivity());
    }

    private void show(String name, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // The host runs the main looper a while, so that work begun in the background can finish.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            Screens.idle();
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : Screens.texts(decor, new ArrayList<>())) {
            System.out.println(text);
        }
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("saved target/" + name + ".png");
        } catch (Throwable e) {
            System.out.println("no picture: " + e);
        }
    }
}

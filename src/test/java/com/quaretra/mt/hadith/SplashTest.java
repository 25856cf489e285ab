/*
 * Runs the splash screen three times under Robolectric and checks what it shows and stores. Each
 * launch shows the supplication at the default preferences' "index" in txt1 and txt2, then moves
 * that index on, and 4 wraps to 0. The database gets its four records only once, and after three
 * seconds the screen opens Home and finishes.
 */
package com.quaretra.mt.hadith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.quaretra.utils.HadithDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void showsNextSupplicationSeedsOnceAndOpensHome() {
        Splash first = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(first.dua[0], Screens.text(first.getWindow().getDecorView(), R.id.txt1));
        assertEquals(first.english[0], Screens.text(first.getWindow().getDecorView(), R.id.txt2));
        assertEquals(4, HadithDataBase.getAllSavedRecord(first).size());

        Splash second = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(first.english[1], Screens.text(second.getWindow().getDecorView(), R.id.txt2));
        // The count is still four, not eight, so the second launch does not add the seeded rows
        // again.
        assertEquals(4, HadithDataBase.getAllSavedRecord(second).size());

        // Moves the paused main looper's clock on by 3 s so that tasks posted with up to that
        // delay run, including the start of Home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Home.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());

        // After the fifth supplication the next launch starts again at the first.
        PreferenceManager.getDefaultSharedPreferences(first).edit().putInt("index", 4).commit();
        Splash fifth = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(first.english[4], Screens.text(fifth.getWindow().getDecorView(), R.id.txt2));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(first).getInt("index", -1));
    }
}

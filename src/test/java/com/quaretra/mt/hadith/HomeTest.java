/*
 * Checks that launch shows the today screen first, and that each of the four bottom bar items puts
 * its own screen type into the container.
 */
package com.quaretra.mt.hadith;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void opensOnTodayAndReachesEachScreen() {
        Home home = Screens.launch();
        assertTrue(Screens.shown(home) instanceof HadithDetail);
        assertTrue(Screens.open(home, R.id.nav_all) instanceof HadithList);
        assertTrue(Screens.open(home, R.id.nav_fav) instanceof HadithFavList);
        assertTrue(Screens.open(home, R.id.nav_salah) instanceof SalahTime);
        assertTrue(Screens.open(home, R.id.nav_today) instanceof HadithDetail);
    }
}

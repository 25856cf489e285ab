/*
 * Checks the all and favourite lists and the pager that opens from them. It lists the seeded rows
 * newest first, opens the pager at the tapped row, keeps that page across recreation, and on Back
 * returns to the list with no pager pages left behind. It also marks a row as a favourite from the
 * pager and finds it in the favourites list.
 */
package com.quaretra.mt.hadith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.quaretra.utils.HadithDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HadithListTest {

    @Test
    public void listsAllNewestFirstAndOpensPagerAtTappedRow() {
        // NO_FEED keeps feed items out, so the list holds only the four seeded rows; the
        // controller is kept so the activity can be recreated.
        ActivityController<Home> controller = Screens.start(Screens.NO_FEED);
        Home home = controller.get();
        Screens.idle();
        ListView rows = Screens.open(home, R.id.nav_all).getView().findViewById(R.id.contentList);
        // The dates run a day apart from newest to oldest: 22, 21, 20 Sep 2017 and so on.
        assertEquals(4, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Fri", Screens.text(first, R.id.txtDay));
        assertEquals("I heard Abi Amr 'Ash-Shaibani saying, \"T", Screens.text(first, R.id.txtTitle));
        assertEquals("Fri 22 Sep 2017", Screens.text(first, R.id.txtPubdate));

        // Position 2 is Wed 20 Sep 2017, two days before the first row.
        rows.performItemClick(null, 2, 0);
        Screens.idle();
        assertEquals(2, ((ViewPager) Screens.shown(home).getView()).getCurrentItem());
        assertEquals("Wed 20 Sep 2017", Screens.text(page(home), R.id.txtPubdate));

        // Turning the device builds the screen anew from its saved state.
        home = controller.recreate().get();
        Screens.idle();
        assertEquals("Wed 20 Sep 2017", Screens.text(page(home), R.id.txtPubdate));

        // Back pops the pager that was added on the back stack.
        home.pressBackButton();
        Screens.idle();
        assertTrue(Screens.shown(home) instanceof HadithList);
        // The closed pager's pages went with it.
        assertEquals(List.of(Screens.shown(home)), home.getSupportFragmentManager().getFragments());
        assertEquals(4, ((ListView) Screens.shown(home).getView().findViewById(R.id.contentList)).getAdapter().getCount());
    }

    @Test
    public void favouriteFromPagerSharesAndListsInFavourites() {
        Home home = Screens.launch();
        Screens.open(home, R.id.nav_fav);
        // The favourites list starts empty and shows its empty message.
        assertTrue(Screens.shows(home, "No Hadith found. Add few Hadith to favorite"));

        ListView rows = Screens.open(home, R.id.nav_all).getView().findViewById(R.id.contentList);
        // Position 1 is Thu 21 Sep 2017, which is checked in the database below.
        rows.performItemClick(null, 1, 0);
        Screens.idle();
        View page = page(home);
        page.findViewById(R.id.btnShare).performClick();
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Screens.text(page, R.id.txtDesc), send.getStringExtra(Intent.EXTRA_TEXT));
        ImageButton favourite = page.findViewById(R.id.btnFavorite);
        favourite.performClick();
        Screens.idle();
        assertEquals(R.drawable.ic_fav, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertTrue(Screens.shows(home, "Added to favorite."));
        assertEquals(1, HadithDataBase.getCurrentRecord(home, "Thu 21 Sep 2017").getIsFav());

        rows = Screens.open(home, R.id.nav_fav).getView().findViewById(R.id.contentList);
        // Only the row marked above is a favourite.
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        Screens.idle();
        assertEquals("Thu 21 Sep 2017", Screens.text(page(home), R.id.txtPubdate));
    }

    /**
     * The pager's current page: the one that lies where the pager has scrolled to.
     */
    private static View page(Home home) {
        // ViewPager keeps neighbouring pages as children side by side; the shown one starts where
        // the pager has scrolled, so page 2 of width W has its left edge at 2W when scrollX is 2W.
        ViewPager pager = (ViewPager) Screens.shown(home).getView();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // No child starts at the scroll offset, so no page is settled on screen.
        throw new AssertionError("no page shown");
    }
}

package com.quaretra.mt.hadith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageButton;

import com.quaretra.utils.HItem;
import com.quaretra.utils.HadithDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class HadithDetailTest {
    @Test
    public void showsNotFoundWhenFeedUnreachableAndSaysSoWithoutNetwork() throws Exception {
        View view = Screens.shown(Screens.launch()).getView();
        Screens.waitFor(() -> view.findViewById(R.id.txtNotFound).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view.findViewById(R.id.txtNotFound).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.contentPanel).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.contentPanel_Bar).getVisibility());

        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(Screens.shows(Screens.launch(), "No Internet Connection."));
    }

    @Test
    public void sharesAndTogglesFavouriteOfTodaysRow() {
        Context app = RuntimeEnvironment.getApplication();
        String today = new HadithDetail().getCurrentEntery();
        HadithDataBase.insertHadith(app, new HItem("Today", "Be <i>kind</i>", today));
        Home home = Screens.launch();
        View view = Screens.shown(home).getView();
        assertEquals("Be kind", Screens.text(view, R.id.txtDesc));

        view.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Be kind", send.getStringExtra(Intent.EXTRA_TEXT));

        ImageButton favourite = view.findViewById(R.id.btnFavorite);
        favourite.performClick();
        Screens.idle();
        assertEquals(1, HadithDataBase.getCurrentRecord(app, today).getIsFav());
        assertEquals(R.drawable.ic_fav, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertTrue(Screens.shows(home, "Added to favorite."));
        favourite.performClick();
        Screens.idle();
        assertEquals(0, HadithDataBase.getCurrentRecord(app, today).getIsFav());
        assertEquals(R.drawable.ic_unfav, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertTrue(Screens.shows(home, "Removed from favorite."));
    }
}

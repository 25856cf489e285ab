/*
 * Drives the today screen through Home against a feed served over local HTTP, checking what it
 * shows and what it writes to the hadith database. It checks four cases: no row for today, where
 * the first feed item is stored and shown; a feed reply that arrives after the user has left the
 * screen; a feed that cannot be reached, or no network at all; and sharing and favouriting today's
 * row. A static server is started by serve and stopped after every test, so each test that needs a
 * feed gets a fresh one.
 */
package com.quaretra.mt.hadith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.quaretra.utils.HItem;
import com.quaretra.utils.HadithDataBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class HadithDetailTest {
    /**
     * Shared by serve and stopServer; set by at most one serve call per test and cleared after it.
     */
    private static HttpServer server;
    /**
     * Two items; the first is newer and its description, once XML entities are decoded, is "Do
     * <b>good</b>", which the screen is expected to show as "Do good".
     */
    private static final String FEED = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel>"
            + "<title>Channel</title><description>About</description>"
            + "<item><title>First</title><description>Do &lt;b&gt;good&lt;/b&gt;</description>"
            + "<pubDate>Mon, 01 Jan 2024 00:00:00 GMT</pubDate></item>"
            + "<item><title>Second</title><description>Later</description>"
            + "<pubDate>Sun, 31 Dec 2023 00:00:00 GMT</pubDate></item></channel></rss>";

    /**
     * Serves FEED on this machine once sent opens, and gives the feed's address.
     */
    private static String serve(CountDownLatch sent) throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default; the
        // real port is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed.xml", exchange -> {
            try {
                // Blocks the reply until the latch reaches zero: a latch of 0 answers at once, and
                // a latch of 1 lets the test choose when the reply goes out.
                sent.await();
            } catch (InterruptedException e) {
                // The handler may only throw IOException, so the interruption is wrapped in one.
                throw new IOException(e);
            }
            byte[] body = FEED.getBytes(StandardCharsets.UTF_8);
            // The length is that of the UTF-8 bytes, not the string's char count, so it matches
            // what is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml";
    }

    @After
    public void stopServer() {
        // Tests that never call serve leave server null.
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Test
    public void storesAndShowsFirstFeedItemWhenTodayHasNone() throws Exception {
        // A latch of 0, so the feed answers as soon as it is asked.
        Home home = Screens.launch(serve(new CountDownLatch(0)));
        View view = Screens.shown(home).getView();
        // Loading ends off the main thread, so the looper is run until the content panel appears,
        // for at most 100 rounds of 50 ms.
        Screens.waitFor(() -> view.findViewById(R.id.contentPanel).getVisibility() == View.VISIBLE);
        String today = ((HadithDetail) Screens.shown(home)).getCurrentEntery();
        assertEquals("Do good", Screens.text(view, R.id.txtDesc));
        assertEquals(today, Screens.text(view, R.id.txtPubdate));
        // The contentPanel_Bar view is gone once the content is shown.
        assertEquals(View.GONE, view.findViewById(R.id.contentPanel_Bar).getVisibility());
        // The feed item is stored under today's key, not under its own pubDate.
        assertEquals("First", HadithDataBase.getCurrentRecord(home, today).getTitle());
        assertEquals(today, HadithDataBase.getAllSavedRecord(home).get(0).getPubDate());
    }

    @Test
    public void keepsFeedItemThatArrivesAfterLeavingAndListsItOnReturn() throws Exception {
        // A latch of 1 holds the reply until the test has moved to another screen.
        CountDownLatch sent = new CountDownLatch(1);
        Home home = Screens.launch(serve(sent));
        ListView rows = Screens.open(home, R.id.nav_all).getView().findViewById(R.id.contentList);
        // Opening the list and tapping row 0 takes the today screen off before the feed has
        // answered.
        rows.performItemClick(null, 0, 0);
        Screens.idle();
        sent.countDown();
        String today = new HadithDetail().getCurrentEntery();
        // The row must still be written even though the screen that asked for it is no longer
        // shown.
        Screens.waitFor(() -> HadithDataBase.getCurrentRecord(home, today) != null);
        assertNotNull(HadithDataBase.getCurrentRecord(home, today));

        home.pressBackButton();
        Screens.idle();
        rows = Screens.shown(home).getView().findViewById(R.id.contentList);
        // Four seeded sample rows plus the stored feed item.
        assertEquals(5, rows.getAdapter().getCount());
        // The new row lists first because the list runs newest first.
        assertEquals(today, Screens.text(rows.getAdapter().getView(0, null, rows), R.id.txtPubdate));
    }

    @Test
    public void showsNotFoundWhenFeedUnreachableAndSaysSoWithoutNetwork() throws Exception {
        // The default launch points the feed at port 1, where nothing answers.
        View view = Screens.shown(Screens.launch()).getView();
        Screens.waitFor(() -> view.findViewById(R.id.txtNotFound).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view.findViewById(R.id.txtNotFound).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.contentPanel).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.contentPanel_Bar).getVisibility());

        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline to the next launch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(Screens.shows(Screens.launch(), "No Internet Connection."));
    }

    @Test
    public void sharesAndTogglesFavouriteOfTodaysRow() {
        Context app = RuntimeEnvironment.getApplication();
        String today = new HadithDetail().getCurrentEntery();
        // The tags in the description are expected to be dropped on screen, giving "Be kind".
        HadithDataBase.insertHadith(app, new HItem("Today", "Be <i>kind</i>", today));
        Home home = Screens.launch();
        View view = Screens.shown(home).getView();
        assertEquals("Be kind", Screens.text(view, R.id.txtDesc));

        view.findViewById(R.id.btnShare).performClick();
        // Share opens a chooser that wraps a SEND intent carrying the shown text.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Be kind", send.getStringExtra(Intent.EXTRA_TEXT));

        ImageButton favourite = view.findViewById(R.id.btnFavorite);
        favourite.performClick();
        // Runs the work posted by the click before the database and the icon are checked.
        Screens.idle();
        assertEquals(1, HadithDataBase.getCurrentRecord(app, today).getIsFav());
        assertEquals(R.drawable.ic_fav, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertTrue(Screens.shows(home, "Added to favorite."));
        favourite.performClick();
        Screens.idle();
        // A second click undoes the first: the flag returns to 0 and the icon to the unfavourite
        // drawable.
        assertEquals(0, HadithDataBase.getCurrentRecord(app, today).getIsFav());
        assertEquals(R.drawable.ic_unfav, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        assertTrue(Screens.shows(home, "Removed from favorite."));
    }
}

/*
 * Tests HadithDataBase's static calls on a fresh Robolectric database. Three items are inserted,
 * one of them a favourite, then read back all together, by favourite flag and by pubDate, and one
 * is updated. The asserts show that pubDate acts as the row key, that lists come newest
 * currentTime first, and that an update changes the favourite flag but not the title.
 */
package com.quaretra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HadithDataBaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Title and text both come from pubDate. Insert returns a positive value on success, so the
     * assert stops the test at the first rejected row.
     */
    private void insert(String pubDate, long currentTime, int isFav) {
        HItem item = new HItem("title " + pubDate, "text " + pubDate, pubDate);
        item.setCurrentTime(currentTime);
        item.setIsFav(isFav);
        assertTrue(HadithDataBase.insertHadith(context, item) > 0);
    }

    private static List<String> pubDates(List<HItem> items) {
        List<String> dates = new ArrayList<>();
        for (HItem item : items) {
            dates.add(item.getPubDate());
        }
        return dates;
    }

    @Test
    public void queriesKeyRowsByPubDateNewestFirstAndFavouritesApart() {
        assertTrue(HadithDataBase.getAllSavedRecord(context).isEmpty());
        assertTrue(HadithDataBase.getFavoriteRecord(context).isEmpty());
        insert("a", 1, 0);
        // Parser stores the time in milliseconds.
        long millis = 1797552000000L;
        insert("b", millis, 1);
        insert("c", 2, 0);
        // A second item with pubDate "a" is refused with -1, whatever its other fields.
        assertEquals(-1, HadithDataBase.insertHadith(context, new HItem("again", "again", "a")));

        // The order b, c, a follows currentTime from highest to lowest (1797552000000, 2, 1), not
        // the order of the pubDates.
        assertEquals(List.of("b", "c", "a"), pubDates(HadithDataBase.getAllSavedRecord(context)));
        assertEquals(List.of("b"), pubDates(HadithDataBase.getFavoriteRecord(context)));
        // The stored time is larger than Integer.MAX_VALUE, so these equalities hold only if it
        // comes back as a full long.
        assertEquals(millis, HadithDataBase.getAllSavedRecord(context).get(0).getCurrentTime());
        assertEquals(millis, HadithDataBase.getFavoriteRecord(context).get(0).getCurrentTime());
        assertEquals(millis, HadithDataBase.getCurrentRecord(context, "b").getCurrentTime());

        HItem a = HadithDataBase.getCurrentRecord(context, "a");
        a.setTitle("changed");
        a.setIsFav(1);
        // One row is updated. Yet the title read back below is still the inserted one, while the
        // favourite flag has taken effect.
        assertEquals(1, HadithDataBase.updateHadith(context, a));
        assertEquals("title a", HadithDataBase.getCurrentRecord(context, "a").getTitle());
        assertEquals(List.of("b", "a"), pubDates(HadithDataBase.getFavoriteRecord(context)));
        assertNull(HadithDataBase.getCurrentRecord(context, "none"));
    }
}

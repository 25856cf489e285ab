/*
 * Tests two static helpers: the Hijri date string and the low-pass filter.
 */
package com.quaretra.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;
import org.junit.Test;

import java.util.TimeZone;

public class UtilsTest {

    @Test
    public void hijriDateIsTomorrowInTheIslamicCalendar() {
        // Both the JDK and Joda default zones are saved here and restored in finally, so later
        // tests in the same JVM see the zones they started with.
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        // East of UTC, where local midnight falls on the day before in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Kolkata"));
        try {
            String[] date = HijriDate.getHijriDate().split("-");
            assertEquals(3, date.length);
            LocalDate islamic = new LocalDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]),
                    Integer.parseInt(date[2]), IslamicChronology.getInstanceUTC());
            // The Islamic year-month-day is turned into a UTC instant and read back as an ISO
            // date. That date must equal the day after today's local date in Kolkata.
            assertEquals(LocalDate.now().plusDays(1).toString(), new LocalDate(islamic.toDateTimeAtStartOfDay(DateTimeZone.UTC), ISOChronology.getInstanceUTC()).toString());
        } finally {
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }

    @Test
    public void lowPassFilterSmoothsIntoPrevAndChecksItsArguments() {
        float[] prev = {10f, 0f};
        assertSame(prev, LowPassFilter.filter(new float[]{20f, -5f}, prev));
        // The numbers fit a step of 0.2 towards the input: 10 + 0.2 × (20 − 10) = 12 and 0 + 0.2 ×
        // (−5 − 0) = −1. The same array is returned, updated in place.
        assertArrayEquals(new float[]{12f, -1f}, prev, 1e-6f);
        assertThrows(NullPointerException.class, () -> LowPassFilter.filter(null, prev));
        assertThrows(IllegalArgumentException.class, () -> LowPassFilter.filter(new float[1], prev));
    }
}

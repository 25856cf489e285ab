/*
 * Computes today's prayer times with PrayTime for given coordinates, zone and settings. Because
 * the date is whatever day the test runs on, the tests check order and gaps rather than exact
 * clock values. The seven "HH:MM" strings are indexed by the constants below. Most cases use New
 * Delhi at UTC+5:30 with no high-latitude rule and compare calculation methods 0 to 6 with each
 * other.
 */
package com.quaretra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PrayTimeTest {
    private static final int FAJR = 0, SUNRISE = 1, DHUHR = 2, ASR = 3, SUNSET = 4, MAGHRIB = 5, ISHA = 6;

    /**
     * The name check makes sure that each index constant really points at its prayer, for example
     * that ASR holds Asr.
     */
    private static List<String> times(double latitude, double longitude, double timezone, int method, int asr, int highLats) {
        SalahTimeUtil params = new SalahTimeUtil();
        params.setLatitude(latitude);
        params.setLongitude(longitude);
        params.setTimezone(timezone);
        params.setCalculateMethod(method);
        params.setAsrJuristic(asr);
        params.setAdjustHighLats(highLats);
        SalahTimeUtil result = new PrayTime().getPrayerTime(params);
        assertEquals(Arrays.asList("Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha"), result.getPrayerName());
        return result.getSalahTime();
    }

    /**
     * Turns "HH:MM" into minutes since midnight, so "05:42" gives 342. The "-----" placeholder
     * would throw NumberFormatException.
     */
    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static List<String> newDelhi(int method, int asr) {
        return times(28.6344977, 77.1914613, 5.5, method, asr, 0);
    }

    @Test
    public void defaultsGiveTodaysTimesInOrderAroundSolarNoon() {
        List<String> times = newDelhi(0, 0);
        assertEquals(7, times.size());
        for (int i = 1; i < times.size(); i++) {
            assertTrue(times.toString(), minutes(times.get(i - 1)) < minutes(times.get(i)));
        }
        // Solar noon at 77.19° E in UTC+5:30 is 12:21 less the equation of time (-14 to +16 min).
        assertTrue(times.get(DHUHR), minutes(times.get(DHUHR)) >= 12 * 60 + 4 && minutes(times.get(DHUHR)) <= 12 * 60 + 37);
        // A day near 28.6° N lasts between about 10 h 10 min and 14 h.
        int day = minutes(times.get(SUNSET)) - minutes(times.get(SUNRISE));
        assertTrue(String.valueOf(day), day > 600 && day < 845);
    }

    @Test
    public void methodsUseTheirAnglesAndMinutes() {
        // The method numbers 0 to 6 are passed in the order of these variable names, and all use
        // asr setting 0.
        List<String> ithnaAshari = newDelhi(0, 0), karachi = newDelhi(1, 0), isna = newDelhi(2, 0),
                mwl = newDelhi(3, 0), ummAlQura = newDelhi(4, 0), egyptian = newDelhi(5, 0), tehran = newDelhi(6, 0);
        assertEquals(karachi.get(SUNSET), karachi.get(MAGHRIB));
        assertTrue(minutes(ithnaAshari.get(MAGHRIB)) > minutes(ithnaAshari.get(SUNSET)));
        assertTrue(minutes(tehran.get(MAGHRIB)) > minutes(ithnaAshari.get(MAGHRIB)));
        // The ints widen to doubles, and the 1-minute delta allows for rounding in the two printed
        // times.
        assertEquals(minutes(ummAlQura.get(MAGHRIB)) + 90, minutes(ummAlQura.get(ISHA)), 1);
        // A larger angle puts fajr earlier and isha later.
        assertTrue(minutes(egyptian.get(FAJR)) < minutes(ummAlQura.get(FAJR)));
        // Taken together, these lines rank fajr from earliest to latest: egyptian first, isna
        // last, with mwl and karachi tied.
        assertTrue(minutes(ummAlQura.get(FAJR)) < minutes(karachi.get(FAJR)));
        assertEquals(mwl.get(FAJR), karachi.get(FAJR));
        assertTrue(minutes(karachi.get(FAJR)) < minutes(tehran.get(FAJR)));
        assertTrue(minutes(tehran.get(FAJR)) < minutes(ithnaAshari.get(FAJR)));
        assertTrue(minutes(ithnaAshari.get(FAJR)) < minutes(isna.get(FAJR)));
        // For isha the ranking follows the angle from smallest to largest. ithnaAshari and tehran
        // tie as earliest, and karachi comes last.
        assertEquals(ithnaAshari.get(ISHA), tehran.get(ISHA));
        assertTrue(minutes(ithnaAshari.get(ISHA)) < minutes(isna.get(ISHA)));
        assertTrue(minutes(isna.get(ISHA)) < minutes(mwl.get(ISHA)));
        assertTrue(minutes(mwl.get(ISHA)) < minutes(egyptian.get(ISHA)));
        assertTrue(minutes(egyptian.get(ISHA)) < minutes(karachi.get(ISHA)));
    }

    @Test
    public void hanafiAsrComesLater() {
        // Asr setting 1 must put asr more than half an hour after setting 0 on the same day.
        assertTrue(minutes(newDelhi(0, 1).get(ASR)) - minutes(newDelhi(0, 0).get(ASR)) > 30);
    }

    @Test
    public void highLatitudeRuleBoundsFajrAndIsha() {
        // At 60° in the half year whose sun stands on its side, fajr and isha lie further from
        // sunrise and sunset than a seventh of the night, or never come.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // Picks 60° N from April to September and 60° S for the rest of the year.
        double latitude = month >= Calendar.APRIL && month <= Calendar.SEPTEMBER ? 60 : -60;
        List<String> none = times(latitude, 0, 0, 3, 0, 0);
        List<String> seventh = times(latitude, 0, 0, 3, 0, 2);
        int sunrise = minutes(seventh.get(SUNRISE)), sunset = minutes(seventh.get(SUNSET));
        // The night runs from sunset past midnight to sunrise. For example, sunrise 180 and sunset
        // 1260 give (180 + 1440 − 1260) / 7 ≈ 51.4, so fajr should be near 128.6 and isha near
        // 1311.4, each within 1.5 minutes.
        double part = (sunrise + 24 * 60 - sunset) / 7.0;
        assertEquals(sunrise - part, minutes(seventh.get(FAJR)), 1.5);
        assertEquals(sunset + part, minutes(seventh.get(ISHA)), 1.5);
        // The "-----" check comes first, so minutes never has to parse the placeholder.
        assertTrue(none.get(FAJR).equals("-----") || minutes(none.get(FAJR)) < sunrise - part);
        assertTrue(none.get(ISHA).equals("-----") || minutes(none.get(ISHA)) > sunset + part);
    }
}

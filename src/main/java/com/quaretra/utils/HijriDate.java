/*
 * Converts the device's current calendar date, shifted forward one day, into the Islamic
 * chronology. It returns that date as a year-month-day string.
 */
package com.quaretra.utils;

import java.util.Calendar;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

public class HijriDate {
    private String month[] = {"Muharram", "Safar", "Rabiul-Awwal", "Rabi-uthani",
            "Jumadi-ul-Awwal", "Jumadi-uthani", "Rajab", "Sha’ban", "Ramadan",
            "Shawwal", "Zhul-Q’ada", "Zhul-Hijja"};

    public static String getHijriDate() {
        ISOChronology isoChronology = ISOChronology.getInstanceUTC();
        IslamicChronology islamicChronology = IslamicChronology.getInstanceUTC();

        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, Joda months start at 1
        LocalDate date = new LocalDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), isoChronology).plusDays(1);
        // The shifted date is converted at its UTC start of day, matching the UTC Islamic
        // chronology it is read into.
        LocalDate islamicDate = new LocalDate(date.toDateTimeAtStartOfDay(DateTimeZone.UTC), islamicChronology);
        System.out.println(islamicDate);
        // `LocalDate.toString` gives yyyy-MM-dd with Islamic year and month numbers. The month
        // names in this class are not used here.
        return islamicDate.toString();
    }
}

/*
 * Preference key names and their fallback values for the location and prayer settings.
 * FindLocation implements this interface so that it can use the names unqualified.
 */
package com.quaretra.interfaces;

public interface Keys {
   public static final String PrayerCalcMethod = "PrayerCalcMethod";
   public static final String AsrJuristic = "AsrJuristic";
   public static final String AdjustHighLats = "AdjustHighLats";
   public static final String Longitude = "Longitude";
   public static final String Latitude = "Latitude";
   /**
    * The default coordinates are strings because FindLocation parses them with Double.parseDouble,
    * and it saves real coordinates as strings as well.
    */
   public static final String defaultLatti = "28.6344977";
   public static final String defaultLongi = "77.1914613";
   /**
    * These defaults are spinner positions: index 0 of each SalahTimeUtil list.
    */
   public static final int defPrayerCalcMethod = 0;
   public static final int defAsrJuristic = 0;
   public static final int defAdjustHighLats = 0;
   public static final String City = "city";
   public static final String defCity = "New Delhi";
   public static final String fajr = "fajr";
   public static final String dhur = "dhur";
   public static final String magrib = "magrib";
   public static final String asr = "asr";
   public static final String isha = "isha";
}

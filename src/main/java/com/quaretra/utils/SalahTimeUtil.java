/*
 * Holds the inputs and outputs of a prayer-time calculation as plain bean properties. The inputs
 * are position, timezone offset, time format, calculation method, Asr juristic choice and
 * high-latitude adjustment. The outputs are the lists of times and prayer names. The three static
 * arrays hold display labels: seven calculation methods, four high-latitude options and two Asr
 * juristic choices. Every field starts at 0 or null until its setter is called.
 */
package com.quaretra.utils;

import java.util.ArrayList;

public class SalahTimeUtil {
    private double latitude;
    private double longitude;
    /**
     * Stored as a double, so offsets with fractional hours can be held.
     */
    private double timezone;

    private int timeFormat;
    private int calculateMethod;
    private int asrJuristic;
    private int adjustHighLats;

    /**
     * The setters store the caller's list reference without copying it, so later changes to that
     * list are visible through the getters.
     */
    private ArrayList<String> salahTime;
    private ArrayList<String> prayerName;

    /**
     * Labels for calculation methods. They are public and mutable, so any caller can change them.
     */
    public static String[] CalcMethod = new String[]{"Ithna Ashari", "University of Islamic Sciences, Karachi",
            "Islamic Society of North America (ISNA)", "Muslim World League (MWL)", "Umm al-Qura, Makkah",
            "Egyptian General Authority of Survey", "Institute of Geophysics, University of Tehran"};

    /**
     * Labels for the high-latitude adjustment options.
     */
    public static String[] AdjustHighLats = new String[]{"No adjustment", "middle of night", "1/7th of night", "angle/60th of nigh"};

    /**
     * Labels for the Asr juristic options.
     */
    public static String[] AsrJuristic = new String[]{"Shafii", "Hanafi"};

    /**
     * Returns the stored list itself, or null before `setSalahTime` is called.
     */
    public ArrayList<String> getSalahTime() {
        return salahTime;
    }

    public void setSalahTime(ArrayList<String> salahTime) {
        this.salahTime = salahTime;
    }

    public ArrayList<String> getPrayerName() {
        return prayerName;
    }

    public void setPrayerName(ArrayList<String> prayerName) {
        this.prayerName = prayerName;
    }

    public int getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public int getCalculateMethod() {
        return calculateMethod;
    }

    public void setCalculateMethod(int calculateMethod) {
        this.calculateMethod = calculateMethod;
    }

    public int getAsrJuristic() {
        return asrJuristic;
    }

    public void setAsrJuristic(int asrJuristic) {
        this.asrJuristic = asrJuristic;
    }

    public int getAdjustHighLats() {
        return adjustHighLats;
    }

    public void setAdjustHighLats(int adjustHighLats) {
        this.adjustHighLats = adjustHighLats;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getTimezone() {
        return timezone;
    }

    public void setTimezone(double timezone) {
        this.timezone = timezone;
    }
}

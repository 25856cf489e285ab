package com.quaretra.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Computes today's prayer times from the sun's position for the location, method, Asr juristic
 * and high-latitude rule held in a SalahTimeUtil. Times are hours of the local day.
 */
public class PrayTime {
    /**
     * One row per SalahTimeUtil.CalcMethod entry: fajr angle, maghrib angle (0: maghrib is
     * sunset), isha angle, or isha minutes after maghrib where the last value is 1.
     */
    private static final double[][] methodParams = {
            {16, 4, 14, 0}, {18, 0, 18, 0}, {15, 0, 15, 0}, {18, 0, 17, 0},
            {18.5, 0, 90, 1}, {19.5, 0, 17.5, 0}, {17.7, 4.5, 14, 0}};
    private static final String[] prayerNames = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha"};
    private static final double sunriseAngle = 0.833;

    private double latitude;
    private double julianDate;

    /**
     * Fills params with today's seven times as "HH:mm" ("-----" where the sun never reaches the
     * angle) and their names, and returns it.
     */
    public SalahTimeUtil getPrayerTime(SalahTimeUtil params) {
        Calendar today = Calendar.getInstance();
        double[] method = methodParams[params.getCalculateMethod()];
        latitude = params.getLatitude();
        julianDate = julian(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH)) - params.getLongitude() / (15 * 24.0);

        double sunset = sunAngleTime(sunriseAngle, 18 / 24.0, false);
        double maghrib = method[1] == 0 ? sunset : sunAngleTime(method[1], 18 / 24.0, false);
        double[] times = {
                sunAngleTime(method[0], 5 / 24.0, true),
                sunAngleTime(sunriseAngle, 6 / 24.0, true),
                midDay(12 / 24.0),
                asrTime(1 + params.getAsrJuristic(), 13 / 24.0),
                sunset,
                maghrib,
                method[3] == 1 ? maghrib + method[2] / 60 : sunAngleTime(method[2], 18 / 24.0, false)};
        for (int i = 0; i < times.length; i++) {
            times[i] += params.getTimezone() - params.getLongitude() / 15;
        }
        if (params.getAdjustHighLats() != 0) {
            double night = fixHour(times[1] - times[4]);
            double fajrPortion = nightPortion(params.getAdjustHighLats(), method[0]) * night;
            if (Double.isNaN(times[0]) || fixHour(times[1] - times[0]) > fajrPortion) {
                times[0] = times[1] - fajrPortion;
            }
            if (method[3] == 0) {
                double ishaPortion = nightPortion(params.getAdjustHighLats(), method[2]) * night;
                if (Double.isNaN(times[6]) || fixHour(times[6] - times[4]) > ishaPortion) {
                    times[6] = times[4] + ishaPortion;
                }
            }
        }

        ArrayList<String> salahTime = new ArrayList<>();
        for (double time : times) {
            salahTime.add(format(time));
        }
        params.setSalahTime(salahTime);
        params.setPrayerName(new ArrayList<>(Arrays.asList(prayerNames)));
        return params;
    }

    /**
     * The part of the night that bounds fajr and isha: middle of the night, one seventh of it,
     * or angle/60 of it.
     */
    private static double nightPortion(int adjustHighLats, double angle) {
        switch (adjustHighLats) {
            case 1:
                return 1 / 2.0;
            case 2:
                return 1 / 7.0;
            default:
                return angle / 60;
        }
    }

    /**
     * The time when the sun is angle degrees below the horizon, before noon when ccw.
     */
    private double sunAngleTime(double angle, double time, boolean ccw) {
        double decl = sunPosition(julianDate + time)[0];
        double noon = midDay(time);
        double t = Math.toDegrees(Math.acos((-dsin(angle) - dsin(decl) * dsin(latitude))
                / (dcos(decl) * dcos(latitude)))) / 15;
        return noon + (ccw ? -t : t);
    }

    /**
     * The time when a shadow is factor times its object's length plus its noon shadow.
     */
    private double asrTime(int factor, double time) {
        double decl = sunPosition(julianDate + time)[0];
        double angle = -Math.toDegrees(Math.atan(1 / (factor + Math.tan(Math.toRadians(Math.abs(latitude - decl))))));
        return sunAngleTime(angle, time, false);
    }

    private double midDay(double time) {
        return fixHour(12 - sunPosition(julianDate + time)[1]);
    }

    /**
     * The sun's declination (degrees) and the equation of time (hours) on a julian date.
     */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        double ra = Math.toDegrees(Math.atan2(dcos(e) * dsin(l), dcos(l))) / 15;
        double declination = Math.toDegrees(Math.asin(dsin(e) * dsin(l)));
        return new double[]{declination, q / 15 - fixHour(ra)};
    }

    private static double julian(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    private static String format(double time) {
        if (Double.isNaN(time)) {
            return "-----";
        }
        time = fixHour(time + 0.5 / 60);
        int hours = (int) Math.floor(time);
        int minutes = (int) Math.floor((time - hours) * 60);
        return String.format(Locale.US, "%02d:%02d", hours, minutes);
    }

    private static double dsin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double dcos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    private static double fixAngle(double a) {
        return a - 360 * Math.floor(a / 360);
    }

    private static double fixHour(double h) {
        return h - 24 * Math.floor(h / 24);
    }
}

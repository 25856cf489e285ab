/*
 * Checks the salah screen against times computed directly by PrayTime from the same inputs. It
 * also covers each part of the fajr alarm: the toggle sets it at the shown time, it moves to
 * tomorrow when that time has already passed, it survives leaving the screen, and firing it posts
 * a notification. The settings screen is checked for stored location, city and options, with a
 * stub geocoder, and for the fallback used when location permission is missing.
 */
package com.quaretra.mt.hadith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.model.LatLng;
import com.quaretra.interfaces.Keys;
import com.quaretra.utils.PrayTime;
import com.quaretra.utils.SalahTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SalahTimeTest {
    /**
     * Same order as PrayTime's names (Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha), so index
     * i pairs a computed time with its view.
     */
    private static final int[] TIMES = {R.id.txtfujrTime, R.id.txtsunriseTime, R.id.txtdhuhrTime,
            R.id.txtasrTime, R.id.txtSunsetTime, R.id.txtmaghribTime, R.id.txtishaTime};

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Default preferences of the application, which hold the settings and alarm values under Keys
     * names.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Expected times for today, built with the inputs the screen would use.
     */
    private static List<String> times(double latitude, double longitude, int method, int asr, int highLats) {
        SalahTimeUtil params = new SalahTimeUtil();
        params.setLatitude(latitude);
        params.setLongitude(longitude);
        // Offset in hours from the default zone now; for example +05:30 gives 19800000 / 3600000 =
        // 5.5.
        params.setTimezone(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0);
        params.setCalculateMethod(method);
        params.setAsrJuristic(asr);
        params.setAdjustHighLats(highLats);
        return new PrayTime().getPrayerTime(params).getSalahTime();
    }

    /**
     * Compares each computed string with the view at the same index.
     */
    private static void assertShows(List<String> times, View view) {
        for (int i = 0; i < TIMES.length; i++) {
            assertEquals(times.get(i), Screens.text(view, TIMES[i]));
        }
    }

    @Test
    public void showsSevenTimesAndCityForDefaults() {
        View view = Screens.open(Screens.launch(), R.id.nav_salah).getView();
        // The defaults are the New Delhi point, method 0, Asr juristic 0 and no high-latitude
        // rule.
        assertShows(times(28.6344977, 77.1914613, 0, 0, 0), view);
        assertEquals("New Delhi", Screens.text(view, R.id.txtCity));
    }

    @Test
    public void toggleSetsAlarmAtShownTimeCancelsItAndComesBackChecked() {
        Home home = Screens.launch();
        View view = Screens.open(home, R.id.nav_salah).getView();
        ((ToggleButton) view.findViewById(R.id.fujr_toggle)).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Turning the fajr toggle on schedules one wake-up alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        String shown = Screens.text(view, R.id.txtfujrTime);
        // The alarm's local hour and minute match the fajr time shown on screen.
        assertEquals(shown, String.format(Locale.US, "%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // The trigger lies within the next 24 hours.
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        // The stored value is the trigger time cast to int, which keeps only its low 32 bits, so
        // the expected value is cast the same way.
        assertEquals((int) alarm.getTriggerAtMs(), preferences.getInt(Keys.fajr, 0));
        assertEquals("fajr alarm is set", ShadowToast.getTextOfLatestToast());

        Screens.open(home, R.id.nav_today);
        // Leaving and returning rebuilds the screen, so the toggle's checked state must come from
        // stored state.
        view = Screens.open(home, R.id.nav_salah).getView();
        ToggleButton fajr = view.findViewById(R.id.fujr_toggle);
        assertTrue(fajr.isChecked());
        // Rebuilding the screen adds no second alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());

        fajr.performClick();
        // Turning the toggle off cancels the alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals("fajr alarm is removed", ShadowToast.getTextOfLatestToast());
        Screens.open(home, R.id.nav_today);
        assertFalse(((ToggleButton) Screens.open(home, R.id.nav_salah).getView().findViewById(R.id.fujr_toggle)).isChecked());
    }

    @Test
    public void timePassedEarlierInTheCurrentHourIsSetForTomorrow() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where the current minute is about 30, so that minute 0 of this hour has passed.
        int minute = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.MINUTE);
        // Picks a zone whose local minute is about 30; for example UTC minute 20 gives (90 - 20) %
        // 60 = 10, so GMT+00:10 and local minute 30, and UTC minute 50 gives 40, so local minute
        // 30 again.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT+00:%02d", (90 - minute) % 60)));
        try {
            // Below, the fajr text is set to minute 0 of the current local hour, a time about 30
            // minutes in the past.
            View view = Screens.open(Screens.launch(), R.id.nav_salah).getView();
            ((TextView) view.findViewById(R.id.txtfujrTime)).setText(String.format(Locale.US, "%02d:00",
                    Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
            ((ToggleButton) view.findViewById(R.id.fujr_toggle)).performClick();
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // A time already past must be scheduled for tomorrow, not in the past.
            assertTrue(shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis());
        } finally {
            // Restores the default zone so later tests see the usual zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void firedAlarmPostsNotificationThatOpensSplash() {
        View view = Screens.open(Screens.launch(), R.id.nav_salah).getView();
        ((ToggleButton) view.findViewById(R.id.fujr_toggle)).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Fires the alarm as the system would, and idle lets the receiver run.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Screens.idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification names the prayer and its shown time, plays the raw azan sound and opens
        // Splash when tapped.
        assertEquals("Allah is great", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("fajr at " + Screens.text(view, R.id.txtfujrTime) + " azan ",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.azan_beep_ring_tone), notification.sound);
        assertEquals(Splash.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * A geocoder that finds one place for every point.
     */
    @Implements(Geocoder.class)
    public static class MakkahGeocoder {
        /**
         * Answers Makkah for any point, so the city does not change when the marker moves.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLocality("Makkah");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = MakkahGeocoder.class)
    public void settingsStoreLocationCityAndOptionsThenRecalculate() {
        // Permission, an enabled GPS provider and a last known location let the settings screen
        // read the Makkah position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(21.4225);
        location.setLongitude(39.8262);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        Home home = Screens.launch();
        Screens.open(home, R.id.nav_salah).getView().findViewById(R.id.btnSettings).performClick();
        Screens.idle();
        // The settings button opens FindLocation as the shown screen.
        FindLocation settings = (FindLocation) Screens.shown(home);
        // Coordinates are stored as strings, and the city comes from the stub geocoder.
        assertEquals("21.4225", preferences.getString(Keys.Latitude, null));
        assertEquals("39.8262", preferences.getString(Keys.Longitude, null));
        assertEquals("Makkah", preferences.getString(Keys.City, null));

        settings.marker.setPosition(new LatLng(51.5, -0.12));
        // Dragging the marker stores its new position.
        settings.onMarkerDragListener.onMarkerDragEnd(settings.marker);
        assertEquals("51.5", preferences.getString(Keys.Latitude, null));
        assertEquals("-0.12", preferences.getString(Keys.Longitude, null));

        View view = settings.getView();
        ((Spinner) view.findViewById(R.id.SpinnerPrayerMethod)).setSelection(4);
        ((Spinner) view.findViewById(R.id.SpinnerAsrMethod)).setSelection(1);
        ((Spinner) view.findViewById(R.id.SpinnerHighLa)).setSelection(2);
        // Runs the spinner selection callbacks, which store each choice.
        Screens.idle();
        assertEquals(4, preferences.getInt(Keys.PrayerCalcMethod, 0));
        assertEquals(1, preferences.getInt(Keys.AsrJuristic, 0));
        assertEquals(2, preferences.getInt(Keys.AdjustHighLats, 0));

        // Method 4 is the row where isha is 90 minutes after maghrib, Asr juristic 1 gives a
        // shadow factor of 2, and high-latitude rule 2 bounds fajr and isha by one seventh of the
        // night.
        view.findViewById(R.id.btnReclculate).performClick();
        Screens.idle();
        assertTrue(Screens.shown(home) instanceof SalahTime);
        assertShows(times(51.5, -0.12, 4, 1, 2), Screens.shown(home).getView());
        // The city stays Makkah, since the stub geocoder gives it for the London point too.
        assertEquals("Makkah", Screens.text(Screens.shown(home).getView(), R.id.txtCity));
    }

    @Test
    public void settingsWithoutPermissionCentreOnDefaultAndStoreNoLocation() {
        Home home = Screens.launch();
        Screens.open(home, R.id.nav_salah).getView().findViewById(R.id.btnSettings).performClick();
        Screens.idle();
        FindLocation settings = (FindLocation) Screens.shown(home);
        // Without permission the marker sits on the default New Delhi point.
        assertEquals(28.6344977, settings.marker.getPosition().latitude, 0);
        assertEquals(77.1914613, settings.marker.getPosition().longitude, 0);
        // No coordinates are stored, and the city is stored as Unknown.
        assertFalse(preferences.contains(Keys.Latitude));
        assertEquals("Unknown", preferences.getString(Keys.City, null));
    }
}

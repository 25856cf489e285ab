/*
 * Shows today's prayer times for the saved location and lets the user set or cancel a wake-up
 * alarm for each prayer. onCreateView binds the views and links them through view tags, each
 * toggle to its time TextView and each TextView to its preference key. It then restores the
 * toggles from preferences, fills in the times and only then attaches the change listener.
 * onCheckedChanged reads the time from the linked TextView and either schedules a broadcast to
 * AlarmReceiver, storing the request code under the prayer's key, or cancels the alarm using the
 * stored code. Shared preferences thus hold the location, the calculation settings and the alarm
 * state.
 */
package com.quaretra.mt.hadith;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.quaretra.interfaces.Keys;
import com.quaretra.utils.PrayTime;
import com.quaretra.utils.SalahTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SalahTime extends Fragment implements Keys, CompoundButton.OnCheckedChangeListener {

    TextView txtfujrTime, txtsunriseTime, txtdhuhrTime, txtasrTime, txtmaghribTime, txtishaTime, txtSunsetTime;
    TextView txtCity;
    ToggleButton fujr_toggle, dhuhr_toggle, asr_toggle, maghrib_toggle, isha_toggle;
    /**
     * Assigned in onCreateView before calculateAndSetMethod or any listener uses it.
     */
    private SharedPreferences sharedPreferences;

    public SalahTime() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Builds the calculation parameters from preferences, using the Keys defaults for values never
     * saved, and writes the results into the time views in a fixed order.
     */
    private void calculateAndSetMethod() {
        // Coordinates are stored as strings and parsed here, e.g. "12.5" becomes 12.5.
        double latitude = Double.parseDouble(sharedPreferences.getString(Latitude, defaultLatti));
        double longitude = Double.parseDouble(sharedPreferences.getString(Longitude, defaultLongi));
        txtCity.setText(sharedPreferences.getString(City, defCity));

        Log.e("Latitude", String.valueOf(latitude));
        Log.e("Longitude", String.valueOf(longitude));

        PrayTime prayers = new PrayTime();
        SalahTimeUtil params = new SalahTimeUtil();
        params.setAsrJuristic(sharedPreferences.getInt(AsrJuristic, defAsrJuristic));
        params.setAdjustHighLats(sharedPreferences.getInt(AdjustHighLats, defAdjustHighLats));
        params.setCalculateMethod(sharedPreferences.getInt(PrayerCalcMethod, defPrayerCalcMethod));
        txtCity.setText(sharedPreferences.getString(City, defCity));
        params.setLatitude(latitude);
        params.setLongitude(longitude);
        // The current UTC offset in hours, daylight saving included, e.g. 19800000 ms / 3600000.0
        // = 5.5.
        params.setTimezone(TimeZone.getDefault().getOffset(new Date().getTime()) / 3600000.0);
        ArrayList<String> salahTimeList = prayers.getPrayerTime(params).getSalahTime();
        // The position in the result list picks the view: 0 fujr, 1 sunrise, 2 dhuhr, 3 asr, 4
        // sunset, 5 maghrib, 6 isha; any entries after the seventh are not shown.
        int counter = 0;

        if (salahTimeList != null && salahTimeList.size() > 0) {
            for (String t : salahTimeList) {
                Log.e("Time ", t);
                switch (counter) {
                    case 0:
                        txtfujrTime.setText(salahTimeList.get(counter));
                        break;
                    case 1:
                        txtsunriseTime.setText(salahTimeList.get(counter));
                        break;
                    case 2:
                        txtdhuhrTime.setText(salahTimeList.get(counter));
                        break;
                    case 3:
                        txtasrTime.setText(salahTimeList.get(counter));
                        break;
                    case 4:
                        txtSunsetTime.setText(salahTimeList.get(counter));
                        break;
                    case 5:
                        txtmaghribTime.setText(salahTimeList.get(counter));
                        break;
                    case 6:
                        txtishaTime.setText(salahTimeList.get(counter));
                        break;
                }
                counter++;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.salahtime, container, false);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        txtfujrTime = (TextView) view.findViewById(R.id.txtfujrTime);
        // The tag serves as the preference key and the alarm label for this prayer; sunrise and
        // sunset get no tag because they have no toggle.
        txtfujrTime.setTag(fajr);
        txtsunriseTime = (TextView) view.findViewById(R.id.txtsunriseTime);
        txtdhuhrTime = (TextView) view.findViewById(R.id.txtdhuhrTime);
        txtdhuhrTime.setTag(dhur);
        txtasrTime = (TextView) view.findViewById(R.id.txtasrTime);
        txtasrTime.setTag(asr);
        txtSunsetTime = (TextView) view.findViewById(R.id.txtSunsetTime);
        txtmaghribTime = (TextView) view.findViewById(R.id.txtmaghribTime);
        txtmaghribTime.setTag(magrib);
        txtishaTime = (TextView) view.findViewById(R.id.txtishaTime);
        txtishaTime.setTag(isha);
        txtCity = (TextView) view.findViewById(R.id.txtCity);
        view.findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) getActivity()).addedLevel_Two(new FindLocation());
            }
        });

        fujr_toggle = (ToggleButton) view.findViewById(R.id.fujr_toggle);
        // Each toggle's tag is its time view, whose own tag is the key, so onCheckedChanged can
        // reach both from the button alone.
        fujr_toggle.setTag(txtfujrTime);
        dhuhr_toggle = (ToggleButton) view.findViewById(R.id.dhuhr_toggle);
        dhuhr_toggle.setTag(txtdhuhrTime);
        asr_toggle = (ToggleButton) view.findViewById(R.id.asr_toggle);
        asr_toggle.setTag(txtasrTime);
        maghrib_toggle = (ToggleButton) view.findViewById(R.id.maghrib_toggle);
        maghrib_toggle.setTag(txtmaghribTime);
        isha_toggle = (ToggleButton) view.findViewById(R.id.isha_toggle);
        isha_toggle.setTag(txtishaTime);

        // A non-zero stored request code means an alarm was set earlier, so the toggle starts
        // checked.
        if (sharedPreferences.getInt(fajr, 0) != 0) {
            fujr_toggle.setChecked(true);
        }

        if (sharedPreferences.getInt(dhur, 0) != 0) {
            dhuhr_toggle.setChecked(true);
        }

        if (sharedPreferences.getInt(asr, 0) != 0) {
            asr_toggle.setChecked(true);
        }

        if (sharedPreferences.getInt(magrib, 0) != 0) {
            maghrib_toggle.setChecked(true);
        }

        if (sharedPreferences.getInt(isha, 0) != 0) {
            isha_toggle.setChecked(true);
        }

        // The times are filled in before the listeners exist, so a toggle changed afterwards reads
        // the computed time from its view.
        calculateAndSetMethod();
        // Registered last, so restoring a checked toggle above sets no second alarm.
        fujr_toggle.setOnCheckedChangeListener(this);
        dhuhr_toggle.setOnCheckedChangeListener(this);
        asr_toggle.setOnCheckedChangeListener(this);
        maghrib_toggle.setOnCheckedChangeListener(this);
        isha_toggle.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The linked view's text is parsed as 24-hour "hours:minutes"; text that fails to parse
        // lands in the catch, and no alarm is set.
        TextView text = (TextView) compoundButton.getTag();
        String time = text.getText().toString();
        if (isChecked)
            try {
                Calendar calendar = Calendar.getInstance();
                String[] split = time.split(":");
                int hours = Integer.parseInt(split[0]);
                int minutes = Integer.parseInt(split[1]);
                Log.e("Old hour", String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
                Log.e("new hour", String.valueOf(hours));

                // Time already passed today: schedule for tomorrow
                if (hours * 60 + minutes < calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)){
                    int date = calendar.get(Calendar.DAY_OF_MONTH);
                    Log.e("current date", String.valueOf(date));
                    // Calendar is lenient by default, so day 31 plus one rolls over into the next
                    // month.
                    calendar.set(Calendar.DAY_OF_MONTH, date + 1);
                    Log.e("new date", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                }


                // A time within the current minute stays on today. Seconds and milliseconds keep
                // their current values.
                calendar.set(Calendar.HOUR_OF_DAY, hours);
                calendar.set(Calendar.MINUTE, minutes);
                Log.e("New Time", String.valueOf(calendar.getTimeInMillis()));
                Log.e("Old Time", String.valueOf(Calendar.getInstance().getTimeInMillis()));
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                // PendingIntent matching ignores extras, so a later cancel needs only the same
                // receiver class and request code.
                Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                intent.putExtra("alarm_name", text.getTag().toString() + " at " + time);
                // The request code is the trigger time in milliseconds cast to int, which keeps
                // its low 32 bits; it is saved so the cancel branch can rebuild a matching
                // PendingIntent.
                int requestId = (int) calendar.getTimeInMillis();
                PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), requestId, intent, 0);
                // From KitKat on, the alarm fires once at the exact time; on older versions it
                // repeats every day from the first trigger.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
                } else {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
                }
                // commit writes synchronously, so the code is stored before the toast appears.
                sharedPreferences.edit().putInt(text.getTag().toString(), requestId).commit();
                Toast.makeText(getActivity(), text.getTag().toString() + " alarm is set", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        else {
            // Only a toggle with a stored code has an alarm to cancel; a zero or missing value is
            // taken as no alarm.
            if (sharedPreferences.getInt(text.getTag().toString(), 0) != 0) {
                try {
                    int requestId = sharedPreferences.getInt(text.getTag().toString(), 0);
                    Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                    PendingIntent p = PendingIntent.getBroadcast(getActivity(), requestId, intent, 0);
                    AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(p);
                    // With the key removed, the toggle starts unchecked the next time onCreateView
                    // runs.
                    sharedPreferences.edit().remove(text.getTag().toString()).commit();
                    Toast.makeText(getActivity(), text.getTag().toString() + " alarm is removed", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * A settings screen where the user places a marker on a map and picks three prayer-time options.
 * All choices go into the default SharedPreferences under the Keys names. onCreate asks for
 * fine-location permission; if the permission is already held, the last known fix is fetched and
 * passed to updateLocationUI. The map arrives asynchronously through onMapReady, which also calls
 * updateLocationUI, so whichever of map and fix comes later leaves the marker in its final place.
 * updateLocationUI and the marker-drag listener both save Latitude and Longitude and call
 * getAddress to store the City name.
 */
package com.quaretra.mt.hadith;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.quaretra.interfaces.Keys;
import com.quaretra.utils.SalahTimeUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class FindLocation extends Fragment implements Keys, OnMapReadyCallback {

    /**
     * This request code is matched in onRequestPermissionsResult to recognise the answer to this
     * request.
     */
    private final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1000;
    GoogleMap googleMap;
    Spinner spinnerAdjustHighLats, spinnerPrayerCalcMethod, spinnerAsrJuristic;
    Marker marker;
    private SharedPreferences sharedPreferences;
    /**
     * updateLocationUI reads this flag to switch the map's my-location layer and button.
     */
    boolean mLocationPermissionGranted;
    /**
     * Holds the last fix from the fused provider. It stays null until one arrives, and while it is
     * null the default coordinates are shown.
     */
    Location location = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 23, permissions are granted at install time, so no runtime request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getLocationPermission();
        } else {
            mLocationPermissionGranted = true;
        }
    }

    /**
     * Prompts the user for permission to use the device location.
     */
    private void getLocationPermission() {
                /*
                 * Request location permission, so that we can get the location of the
                 * device. The result of the permission request is handled by a callback,
                 * onRequestPermissionsResult.
                 */
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
            // The fix is fetched only on this already-granted path. getLastLocation can deliver
            // null when no cached fix exists, which the check inside onSuccess guards against.
            FusedLocationProviderClient mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());

            mFusedLocationProviderClient.getLastLocation()
                    .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location loc) {
                            if (loc != null) {
                                location = loc;
                                updateLocationUI(loc);
                            }
                        }
                    });
        } else {
            // The fragment's own requestPermissions sends the answer back to this fragment's
            // onRequestPermissionsResult.
            this.requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The flag is reset first, so a denial, a cancelled request (empty results) or any other
        // request code leaves it false.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;

                }
            }
        }
        // On this path location is still null, because the fix is fetched only when permission was
        // already held in onCreate. The map is therefore drawn at the default point.
        updateLocationUI(location);
    }

    private void updateLocationUI(Location loc) {
        // Preferences are fetched here too, so callbacks that may arrive before onCreateView still
        // have an object to write to.
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        }
        // With no map yet, nothing is drawn; onMapReady later calls this method again with the
        // stored location field.
        if (googleMap == null) {
            return;
        }
        try {
            // setMyLocationEnabled throws SecurityException without the permission, and the catch
            // below only logs it.
            if (mLocationPermissionGranted) {
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);

            } else {
                googleMap.setMyLocationEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }

        googleMap.setOnMarkerDragListener(onMarkerDragListener);

        LatLng center;
        // With no fix, the default point is used but not saved, so the stored Latitude and
        // Longitude keep whatever values they already had.
        if (loc == null) {
            center = new LatLng(Double.parseDouble(defaultLatti), Double.parseDouble(defaultLongi));
        } else {
            center = new LatLng(loc.getLatitude(), loc.getLongitude());
            // commit() writes synchronously. Each coordinate goes through a separate edit.
            sharedPreferences.edit().putString(Latitude, String.valueOf(center.latitude)).commit();
            sharedPreferences.edit().putString(Longitude, String.valueOf(center.longitude)).commit();
        }

        // The first call creates a draggable red marker; later calls only move it.
        if (marker == null) {
            marker = googleMap.addMarker(new MarkerOptions().position(center).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).draggable(true));

        } else {
            // Detach the listener while moving the marker programmatically
            googleMap.setOnMarkerDragListener(null);
            marker.setPosition(center);
            googleMap.setOnMarkerDragListener(onMarkerDragListener);
        }

        googleMap.animateCamera(CameraUpdateFactory.newLatLng(center));
        // City is refreshed for the centre, including the unsaved default point.
        getAddress(center.latitude, center.longitude);
    }

    /**
     * Only the end of a drag changes stored state. Start and move events are just logged.
     */
    GoogleMap.OnMarkerDragListener onMarkerDragListener = new GoogleMap.OnMarkerDragListener() {

        @Override
        public void onMarkerDragStart(Marker marker) {
            Log.d("System out", "onMarkerDragStart..." + marker.getPosition().latitude + "..." + marker.getPosition().longitude);

        }

        @Override
        public void onMarkerDragEnd(Marker marker) {

            Log.d("System out", "onMarkerDragEnd..." + marker.getPosition().latitude + "..." + marker.getPosition().longitude);
            // The dropped position becomes the saved location, replacing any GPS fix.
            sharedPreferences.edit().putString(Latitude, String.valueOf(marker.getPosition().latitude)).commit();
            sharedPreferences.edit().putString(Longitude, String.valueOf(marker.getPosition().longitude)).commit();
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            getAddress(marker.getPosition().latitude, marker.getPosition().longitude);

        }

        @Override
        public void onMarkerDrag(Marker draggedMarker) {

            Log.i("System out", "onMarkerDrag...");
        }
    };

    /**
     * Reverse-geocodes the point and stores the first result's locality as City. It stores
     * "Unknown" when there is no result or no locality. On IOException, City keeps its previous
     * value.
     */
    public void getAddress(double latti, double longi) {
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());

        try {
            List<Address> listAddresses = geocoder.getFromLocation(latti, longi, 1);
            String loc = null;
            if (listAddresses != null && !listAddresses.isEmpty()) {
                loc = listAddresses.get(0).getLocality();
            }
            Log.v("TAG", "Address " + loc);
            if (loc == null) {
                loc = "Unknown";
            }

            // This relies on the sharedPreferences field, which onCreateView or updateLocationUI
            // sets before any call here.
            sharedPreferences.edit().putString(City, loc).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    LinearLayout loading, main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.locationsettings, container, false);

        loading = (LinearLayout) rootView.findViewById(R.id.loading);
        main = (LinearLayout) rootView.findViewById(R.id.main);
        spinnerAdjustHighLats = (Spinner) rootView.findViewById(R.id.SpinnerHighLa);
        spinnerPrayerCalcMethod =(Spinner) rootView.findViewById(R.id.SpinnerPrayerMethod);
        spinnerAsrJuristic = (Spinner) rootView.findViewById(R.id.SpinnerAsrMethod);

        // Each spinner position is an index into its SalahTimeUtil array, and that index is what
        // gets stored.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, SalahTimeUtil.AdjustHighLats);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdjustHighLats.setAdapter(adapter);

        adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, SalahTimeUtil.CalcMethod);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPrayerCalcMethod.setAdapter(adapter);


        adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, SalahTimeUtil.AsrJuristic);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAsrJuristic.setAdapter(adapter);

        // The cast requires the host activity to be Home.
        rootView.findViewById(R.id.btnReclculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) getActivity()).pressBackButton();
            }
        });
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Stored positions reselect the matching rows; with nothing stored, the defaults select
        // index 0.
        spinnerPrayerCalcMethod.setSelection(sharedPreferences.getInt(PrayerCalcMethod, defPrayerCalcMethod));
        spinnerAsrJuristic.setSelection(sharedPreferences.getInt(AsrJuristic, defAsrJuristic));
        spinnerAdjustHighLats.setSelection(sharedPreferences.getInt(AdjustHighLats, defAdjustHighLats));
        spinnerAdjustHighLats.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The raw position is stored, so its meaning depends on the order of
                // SalahTimeUtil.AdjustHighLats.
                sharedPreferences.edit().putInt(AdjustHighLats, pos).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerAsrJuristic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                sharedPreferences.edit().putInt(AsrJuristic, pos).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerPrayerCalcMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                sharedPreferences.edit().putInt(PrayerCalcMethod, pos).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is a child fragment found by R.id.map; getMapAsync later calls onMapReady.
        SupportMapFragment supportMapFragment = (SupportMapFragment) this.getChildFragmentManager()
                .findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(this);
    }


    @Override
    public void onMapReady(GoogleMap map) {
        // The map must be assigned before updateLocationUI runs, because that method returns early
        // while the map is null.
        googleMap = map;
        updateLocationUI(location);
    }
}

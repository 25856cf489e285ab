// Stand-in for Google Maps' Marker (the map renderer can't run here): a point on the map.
package com.google.android.gms.maps.model;

public class Marker {
    private LatLng position;

    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}

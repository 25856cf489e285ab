// Stand-in for Google Maps' BitmapDescriptor (the map renderer can't run here).
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}

// Stand-in for Google Maps' CameraUpdate (the map renderer can't run here).
package com.google.android.gms.maps;

public class CameraUpdate {
    CameraUpdate() {
    }
}

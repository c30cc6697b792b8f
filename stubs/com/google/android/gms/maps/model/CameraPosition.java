// Stand-in for the Google Maps Android API (a renderer, not rebuilt): where the camera looks.
// The app reads the target as field a; b is the zoom level.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng a;
    public final float b;

    public CameraPosition(LatLng target, float zoom) {
        this.a = target;
        this.b = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + a + ", zoom=" + b + "}";
    }
}

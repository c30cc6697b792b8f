// Stand-in for the Google Maps Android API (a renderer, not rebuilt): makes camera changes.
// a(float) is zoomTo, as the app calls it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }

    /** zoomTo */
    public static CameraUpdate a(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}

// Stand-in for the Google Maps Android API (a renderer, not rebuilt): told of a tap on the map
// (not on a marker).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface l {
    void a(LatLng latLng);
}

// Stand-in for the Google Maps Android API (a renderer, not rebuilt): told of a long press on the
// map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface m {
    void a(LatLng latLng);
}

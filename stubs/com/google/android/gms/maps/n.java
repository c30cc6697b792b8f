// Stand-in for the Google Maps Android API (a renderer, not rebuilt): told of a tap on a marker;
// true means handled (no default centring and info window).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public interface n {
    boolean a(Marker marker);
}

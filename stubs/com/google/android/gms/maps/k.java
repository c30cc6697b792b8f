// Stand-in for the Google Maps Android API (a renderer, not rebuilt): told of each camera change.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface k {
    void a(CameraPosition position);
}

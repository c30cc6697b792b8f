// Stand-in for the Google Maps Android API (a renderer, not rebuilt): the info-window adapter.
// a = the whole window (null: use b), b = the window's contents.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

public interface j {
    View a(Marker marker);

    View b(Marker marker);
}

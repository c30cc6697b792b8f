// Stand-in for the Google Maps Android API (a renderer, not rebuilt): what a new polyline is made of:
// its color, width and points.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final ArrayList<LatLng> points = new ArrayList<LatLng>();
    int color = 0xff000000;
    float width = 10.0f;

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) points.add(latLng);
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}

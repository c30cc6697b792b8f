// Stand-in for the Google Maps Android API (a renderer, not rebuilt): a marker held by a GoogleMap.
// remove() removes it, getPosition() is its position, setPosition(LatLng) moves it and
// showInfoWindow() shows its info window (the map asks its info-window adapter for the view).
// getTitle/getIcon/isDraggable/isRemoved are for tests.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final boolean draggable;
    private final float anchorU;
    private final float anchorV;
    private boolean removed;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.draggable = options.draggable;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
    }

    public void remove() {
        removed = true;
        map.update();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
        map.update();
    }

    public void showInfoWindow() {
        if (!removed) map.openInfoWindow(this);
    }

    public String getTitle() {
        return title;
    }

    /** The image it is drawn with; null means the default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isRemoved() {
        return removed;
    }
}

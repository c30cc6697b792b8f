// Stand-in for the Google Maps Android API (a renderer, not rebuilt): the map's control switches:
// setZoomControlsEnabled (the map view's view id 1), setMyLocationButtonEnabled (view id 2, shown
// while my-location is also on), setCompassEnabled and setAllGesturesEnabled (kept only).
package com.google.android.gms.maps;

public final class UiSettings {
    private final GoogleMap map;
    boolean zoomControlsEnabled = true;
    boolean compassEnabled = true;
    boolean myLocationButtonEnabled = true;
    boolean gesturesEnabled = true;

    UiSettings(GoogleMap map) {
        this.map = map;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        map.view.updateControls();
    }

    /**
     * Nothing here reads this flag, while the real setting shows or hides the compass.
     */
    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        map.view.updateControls();
    }

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }
}

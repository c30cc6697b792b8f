// Stand-in for the Google Maps Android API (a renderer, not rebuilt): the map's control switches,
// under the names the app calls: a = zoom controls (the map view's view id 1), c = my-location
// button (view id 2, shown while my-location is also on), b = compass and d = gestures (kept only).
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

    public void a(boolean enabled) {
        zoomControlsEnabled = enabled;
        map.view.updateControls();
    }

    public void b(boolean enabled) {
        compassEnabled = enabled;
    }

    public void c(boolean enabled) {
        myLocationButtonEnabled = enabled;
        map.view.updateControls();
    }

    public void d(boolean enabled) {
        gesturesEnabled = enabled;
    }
}

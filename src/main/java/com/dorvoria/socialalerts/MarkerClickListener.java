package com.dorvoria.socialalerts;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * Taps act only when mapMode is 0, and true is returned in every mode.
 */
class MarkerClickListener implements com.google.android.gms.maps.n {
    final AlertMapFragment map;

    MarkerClickListener(AlertMapFragment map) {
        this.map = map;
    }

    @Override
    public boolean a(com.google.android.gms.maps.model.e marker) {
        if (map.mapMode == 0) {
            /* We impede the screen to center on the marker */
            com.google.android.gms.maps.v proj = map.googleMap.d();
            Point mark = proj.a(marker.b());
            mark.x += 0;
            // This 150 on y pairs with the +150 in CameraChangeListener, so change both together.
            mark.y -= 150;
            LatLng point = proj.a(mark);

            map.googleMap.b(com.google.android.gms.maps.b.a(point));

            // Alert markers are checked before emergency markers. Priority 9 alerts call
            // marker.c() instead of showAlert, and unknown markers do nothing.
            AlertData alert = (AlertData) map.alertMarkers.get(marker);
            if (alert == null)
                alert = (AlertData) map.emergencyMarkers.get(marker);
            if (alert != null) {
                if (alert.getPriority() != 9)
                    map.showAlert(alert);
                else
                    marker.c();
            }
        }
        return true;
    }
}

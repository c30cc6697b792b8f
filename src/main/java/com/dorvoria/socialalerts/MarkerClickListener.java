package com.dorvoria.socialalerts;

import android.graphics.Point;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Taps act only when mapTapMode is 0, and true is returned in every mode.
 */
class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    final AlertMapFragment map;

    MarkerClickListener(AlertMapFragment map) {
        this.map = map;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (map.mapTapMode == 0) {
            /* We impede the screen to center on the marker */
            Projection proj = map.map.getProjection();
            Point mark = proj.toScreenLocation(marker.getPosition());
            mark.x += 0;
            // This 150 on y pairs with the +150 in CameraChangeListener, so change both together.
            mark.y -= 150;
            LatLng point = proj.fromScreenLocation(mark);

            map.map.animateCamera(CameraUpdateFactory.newLatLng(point));

            // layerMarkers are checked before alertMarkers. Type 9 alerts call
            // marker.showInfoWindow() instead of map.showInfoWindow(alert), and unknown markers do
            // nothing.
            AlertData alert = (AlertData) map.layerMarkers.get(marker);
            if (alert == null)
                alert = (AlertData) map.alertMarkers.get(marker);
            if (alert != null) {
                if (alert.getAlertType() != 9)
                    map.showInfoWindow(alert);
                else
                    marker.showInfoWindow();
            }
        }
        return true;
    }
}

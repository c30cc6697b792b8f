package com.dorvoria.socialalerts;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class CameraChangeListener implements com.google.android.gms.maps.k {
    final AlertMapFragment map;

    CameraChangeListener(AlertMapFragment map) {
        this.map = map;
    }

    @Override
    public void a(CameraPosition cameraPosition) {
        // Only in mapMode 1 does centerMarker follow the camera. It is offset by +150 on y, the
        // reverse of the shift in MarkerClickListener.
        if (map.mapMode == 1) {
            LatLng point = this.map.googleMap.a().a;
            com.google.android.gms.maps.v proj = this.map.googleMap.d();
            Point mark = proj.a(point);
            mark.x += 0;
            mark.y += 150;
            point = proj.a(mark);
            map.centerMarker.a(point);
        }
    }
}

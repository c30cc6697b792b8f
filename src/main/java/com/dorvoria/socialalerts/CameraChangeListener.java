package com.dorvoria.socialalerts;

import android.graphics.Point;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class CameraChangeListener implements com.google.android.gms.maps.k {
    final AlertMapFragment map;

    CameraChangeListener(AlertMapFragment map) {
        this.map = map;
    }

    @Override
    public void a(CameraPosition cameraPosition) {
        // Only in loadPhase 1 does newAlertMarker follow the camera. It is offset by +150 on y, the
        // reverse of the shift in MarkerClickListener.
        if (map.loadPhase == 1) {
            LatLng point = this.map.map.a().a;
            Projection proj = this.map.map.d();
            Point mark = proj.toScreenLocation(point);
            mark.x += 0;
            mark.y += 150;
            point = proj.fromScreenLocation(mark);
            map.newAlertMarker.a(point);
        }
    }
}

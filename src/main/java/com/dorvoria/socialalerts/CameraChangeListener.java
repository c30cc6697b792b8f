package com.dorvoria.socialalerts;

import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class CameraChangeListener implements GoogleMap.OnCameraChangeListener {
    final AlertMapFragment map;

    CameraChangeListener(AlertMapFragment map) {
        this.map = map;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Only in mapTapMode 1 does newAlertMarker follow the camera. It is offset by +150 on y, the
        // reverse of the shift in MarkerClickListener.
        if (map.mapTapMode == 1) {
            LatLng point = this.map.map.getCameraPosition().target;
            Projection proj = this.map.map.getProjection();
            Point mark = proj.toScreenLocation(point);
            mark.x += 0;
            mark.y += 150;
            point = proj.fromScreenLocation(mark);
            map.newAlertMarker.setPosition(point);
        }
    }
}

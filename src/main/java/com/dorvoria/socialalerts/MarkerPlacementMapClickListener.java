package com.dorvoria.socialalerts;

import android.graphics.Point;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Map tap handler for marker placement; it acts only while mapTapMode is 1.
 */
class MarkerPlacementMapClickListener implements GoogleMap.OnMapClickListener
{
    final AlertMapFragment fragment;
    
    MarkerPlacementMapClickListener(AlertMapFragment fragment)
    {
        this.fragment = fragment;
    }
    
    /**
     * PanelEnterAnimationListener creates newAlertMarker before setting mapTapMode to 1, so the
     * old marker can be replaced directly on each tap.
     */
    @Override
    public void onMapClick(LatLng latLng) 
    {
        //check if map is in 'set marker' mode
        if (fragment.mapTapMode == 1)
        {
            //remove old location marker
            fragment.newAlertMarker.remove();
            
            //add new location marker
            fragment.newAlertMarker = fragment.map.addMarker(new MarkerOptions().position(latLng).title(latLng.latitude +";" + latLng.longitude).draggable(true));

            //do window offset for marker, so it will center more in the upper visible part :)
            LatLng location = new LatLng(latLng.latitude, latLng.longitude);
            Projection projection = fragment.map.getProjection();
            Point point = projection.toScreenLocation(location);
            int mapPanelWidth   = 0;
            int mapPanelHeight  = 150;
            point.x = point.x + (mapPanelWidth);
            // Same offset as the enter listener: the camera centres 150 px above the tapped point.
            point.y = point.y - (mapPanelHeight);
            LatLng offset = projection.fromScreenLocation(point);
            fragment.map.animateCamera(CameraUpdateFactory.newLatLng(offset));
        }
    }
}

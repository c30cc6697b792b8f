package com.dorvoria.socialalerts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * getInfoWindow() always returns null. getInfoContents() builds a custom layout for the marker's
 * alert.
 */
class AlertInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    final AlertMapFragment map;

    AlertInfoWindowAdapter(AlertMapFragment map) {
        this.map = map;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A new view is inflated on every call, so nothing from an earlier marker carries over.
        View v = map.getActivity().getLayoutInflater().inflate(R.layout.custom_infowindow_marker_map, null);
        // Same lookup order as MarkerClickListener: layerMarkers first, then alertMarkers.
        // An unknown marker gets the unfilled layout.
        AlertData alert = (AlertData) map.layerMarkers.get(marker);
        if (alert == null)
            alert = (AlertData) map.alertMarkers.get(marker);
        if (alert != null) {
            TextView tPhone = (TextView) v.findViewById(R.id.custom_infowindow_marker_map_ttitle);
            tPhone.setText(alert.getTitle());

            TextView tType = (TextView) v.findViewById(R.id.custom_infowindow_marker_map_ttype);
            tType.setText(ActivityMain.getInstance().alertHelper.getAlertTypeName(alert.getAlertType()));

            /* We add the custom info as extras */
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.custom_infowindow_marker_map_ldescription);
            // Null extras add no rows and keep the separator. Empty extras hide the separator.
            // Otherwise rows are added with the euro sign as the unit.
            if (alert.getExtras() != null) {
                if (alert.getExtras().size() > 0) {
                    map.addInfoRows(alert.getExtras(), layout, "\u20ac");
                } else {
                    /* We remove the delimiter */
                    View separator = v.findViewById(R.id.custom_infowindow_marker_map_vline);
                    separator.setVisibility(View.GONE);
                }
            }
        }
        // Returning the view containing InfoWindow contents
        return v;
    }
}

/*
 * On a long press in route mode, requests a route from the stored GPS position to the pressed
 * point through the directions library, with the fragment registered as the routing listener and a
 * progress dialog kept in fragment.progressDialog.
 */
package com.dorvoria.socialalerts;

import com.directions.route.Routing;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Map tap handler for route mode; taps do nothing unless mapTapMode is 0.
 */
class RouteMapClickListener implements GoogleMap.OnMapLongClickListener
{
    final AlertMapFragment fragment;
    
    RouteMapClickListener(AlertMapFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onMapLongClick(LatLng latLng) 
    {
        //check if map is in 'route' mode
        if (fragment.mapTapMode == 0)
        {
            // A stored position of exactly 0,0 counts as no fix, so the user is told to check GPS
            // and no route is requested.
            if (AppConfig.getInstance().latitude == 0 && AppConfig.getInstance().longitude == 0)
            {
                ActivityMain.getInstance().dialogs.showToast(fragment.getString(R.string.alert_route_lcheck_gps), false);
            }
            else
            {
                //start loading in UI
                fragment.progressDialog = ActivityMain.getInstance().dialogs.
                                            showProgress(
                                                fragment.getString(R.string.alert_loading_ltitle), 
                                                fragment.getString(R.string.alert_route_loading),
                                                false);
                
                //feed the library and call for route
                LatLng origin = new LatLng(AppConfig.getInstance().latitude, AppConfig.getInstance().longitude);
                // The destination is kept on the fragment as well as being passed to the router.
                fragment.destination = latLng;
                // Driving is the default; transportMode 1 selects walking and 2 selects biking,
                // and any other value keeps driving.
                Routing route = new Routing(Routing.TravelMode.DRIVING);
                if (AppConfig.getInstance().transportMode == 1)
                {
                    route = new Routing(Routing.TravelMode.WALKING);
                }
                if (AppConfig.getInstance().transportMode == 2)
                {
                    route = new Routing(Routing.TravelMode.BIKING);
                }
                route.registerListener(fragment);
                // The listener is registered before execute so the fragment gets the routing
                // callbacks; the points go origin first, then destination.
                route.execute(new LatLng[] { origin, fragment.destination });
            }
        }
    }
}

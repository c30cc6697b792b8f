package com.dorvoria.socialalerts;

import com.a.a.b;
import com.a.a.e;
import com.google.android.gms.maps.m;
import com.google.android.gms.maps.model.LatLng;

/**
 * Map tap handler for route mode; taps do nothing unless loadPhase is 0.
 */
class RouteMapClickListener implements m
{
    final AlertMapFragment fragment;
    
    RouteMapClickListener(AlertMapFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void a(LatLng latLng) 
    {
        //check if map is in 'route' mode
        if (fragment.loadPhase == 0)
        {
            // A stored position of exactly 0,0 counts as no fix, so the user is asked to check GPS
            // instead of routing.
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
                // The destination is stored on the fragment before the route request starts.
                fragment.destination = latLng;
                // transportMode 1 selects WALKING and 2 selects BIKING; any other value keeps
                // DRIVING.
                e route = new e(b.DRIVING);
                if (AppConfig.getInstance().transportMode == 1)
                {
                    route = new e(b.WALKING);
                }
                if (AppConfig.getInstance().transportMode == 2)
                {
                    route = new e(b.BIKING);
                }
                route.a(fragment);
                // The points are passed in the order origin, destination.
                route.execute(new LatLng[] { origin, fragment.destination });
            }
        }
    }
}

package com.dorvoria.socialalerts;

import android.view.View;

class ResetAlertClickListener implements View.OnClickListener
{
    final AlertMapFragment fragment;
    
    ResetAlertClickListener(AlertMapFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view)
    {
        //remove the route
        if (null != fragment.routePolyline)
        {
            fragment.routePolyline.remove();
        }
        // Both route fields are nulled even when nothing was shown, so a later reset never
        // removes the same route twice.
        fragment.routePolyline = null;
        if (null != fragment.routeMarker)
        {
            fragment.routeMarker.remove();
        }
        fragment.routeMarker = null;

        //hide reset button and clear the input
        fragment.clearRouteButton.setVisibility(View.GONE);
        fragment.clearRouteButton.setEnabled(false);
        fragment.routeInfoText.setText("");
    }
}

package com.dorvoria.socialalerts;

import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * When the animation ends, places the location marker, offsets the camera, shows the panel and
 * switches the map into marker placement mode.
 */
class PanelEnterAnimationListener implements Animation.AnimationListener
{
    final AlertMapFragment fragment;
    final View buttonView;
    
    PanelEnterAnimationListener(AlertMapFragment fragment, View buttonView)
    {
        this.fragment   = fragment;
        this.buttonView = buttonView;
    }
    
    @Override
    public void onAnimationEnd(Animation animation)
    {
        //place a marker at current location and focus the map at that position
        fragment.map.clear();
        final LatLng location;
        
        // A stored position of exactly 0,0 counts as unset, so the location comes from
        // fragment.map.getCameraPosition().target instead; a real fix at 0,0 takes the same path.
        if (AppConfig.getInstance().latitude == 0 && AppConfig.getInstance().longitude == 0) 
        {
            location = fragment.map.getCameraPosition().target;
        }
        else
        {
            location = new LatLng(AppConfig.getInstance().latitude, AppConfig.getInstance().longitude);
        }
        
        // The marker is created before mapTapMode becomes 1 because
        // MarkerPlacementMapClickListener calls newAlertMarker.remove() on every tap in that state.
        fragment.newAlertMarker = fragment.map.addMarker(new MarkerOptions().position(location).title(location.latitude + ";" + location.longitude).draggable(true));  
        
        //do window offset for marker, so it will center more in the upper visible part :)
        Projection projection = fragment.map.getProjection();
        Point point = projection.toScreenLocation(location);
        int mapPanelWidth   = 0;
        int mapPanelHeight  = 150;
        point.x = point.x + (mapPanelWidth);
        // The camera centres on the point 150 screen pixels above the marker, so the marker is
        // drawn 150 px below the map centre; x is unchanged.
        point.y = point.y - (mapPanelHeight);
        LatLng offset = projection.fromScreenLocation(point);
        fragment.map.animateCamera(CameraUpdateFactory.newLatLng(offset));
        
        //switch the panel to marker placement mode
        fragment.mapTapMode = 1;
        
        //show panel fields
        fragment.cancelButton.setVisibility(View.VISIBLE);
        fragment.titleInput.setVisibility(View.VISIBLE);
        fragment.sendButton.setVisibility(View.VISIBLE);
        fragment.typeButton.setVisibility(View.VISIBLE);
        
        //slide in panel and location button
        Animation topAnim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.panel_new_top_in);
        // Fill-after keeps the panel at the animation's end position instead of snapping back.
        topAnim.setFillAfter(true);
        fragment.newAlertPanel.startAnimation(topAnim);
        fragment.newAlertPanel.setVisibility(View.VISIBLE);
        
        Animation locAnim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.button_location_in);
        locAnim.setFillAfter(true);
        buttonView.startAnimation(locAnim);
        
        //hide map action items
        fragment.newAlertButton.setVisibility(View.GONE);
        fragment.newAlertButton.setEnabled(false);
        fragment.routeModeButton.setVisibility(View.GONE);
        fragment.routeModeButton.setEnabled(false);
        fragment.clearRouteButton.setVisibility(View.GONE);
        fragment.clearRouteButton.setEnabled(false);
        fragment.routeInfoText.setVisibility(View.GONE);
    
        //repositions location button on panel stack
        RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(buttonView.getLayoutParams().width, buttonView.getLayoutParams().height);
        // The button is pinned bottom-right with a 20 px right and 10 px bottom margin.
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        int widthMargin = 20;
        int heightMargin = 10;
        buttonLayout.setMargins(0, 0, widthMargin, heightMargin);
        buttonView.setLayoutParams(buttonLayout);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
       //empty method body
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
       //empty method body
    }
}

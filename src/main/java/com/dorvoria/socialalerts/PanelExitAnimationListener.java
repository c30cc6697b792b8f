package com.dorvoria.socialalerts;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

class PanelExitAnimationListener implements Animation.AnimationListener
{
    final AlertMapFragment fragment;
    final View buttonView;
    
    PanelExitAnimationListener(AlertMapFragment fragment, View buttonView)
    {
        this.fragment   = fragment;
        this.buttonView = buttonView;
    }
    
    /**
     * mapTapMode 0 stops marker placement and hands map taps back to RouteMapClickListener.
     */
    @Override
    public void onAnimationEnd(Animation animation) 
    {
        //remove panel from view when done with animation
        fragment.mapTapMode = 0;
        
        //restore action items for the panel close out
        ActivityMain.getInstance().showActionItems();
        
        //restore the location button at previous map position
        Animation anim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.button_location_in);
        anim.setFillAfter(true);
        buttonView.startAnimation(anim);
        
        // The same loaded animation is started on the location button and the three action items.
        fragment.newAlertButton.startAnimation(anim);
        fragment.routeModeButton.startAnimation(anim);
        fragment.routeInfoText.startAnimation(anim);
        
        //restore location button position
        RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(buttonView.getLayoutParams().width, buttonView.getLayoutParams().height);
        // Same placement as the enter listener, but pinned top-right with 20 px top and right
        // margins.
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        int widthMargin = 20;
        int heightMargin = 20;
        buttonLayout.setMargins(0, heightMargin, widthMargin, 0);
        buttonView.setLayoutParams(buttonLayout);
        
        fragment.newAlertButton.setVisibility(View.VISIBLE);
        fragment.newAlertButton.setEnabled(true);
        fragment.routeModeButton.setVisibility(View.VISIBLE);
        fragment.routeModeButton.setEnabled(true);
        // The reset button stays hidden and disabled after the panel closes.
        fragment.clearRouteButton.setVisibility(View.GONE);
        fragment.clearRouteButton.setEnabled(false);
        fragment.routeInfoText.setVisibility(View.VISIBLE);
        fragment.routeInfoText.setText("");
        
        //set panel visibility
        fragment.newAlertPanel.setVisibility(View.GONE);
        fragment.titleInput.setText("");
        
        //set visibility to description elements
        fragment.cancelButton.setVisibility(View.GONE);
        fragment.titleInput.setVisibility(View.GONE);
        fragment.sendButton.setVisibility(View.GONE);
        fragment.typeButton.setVisibility(View.GONE);
        // selectedAlertType 0 means no type chosen; SubmitAlertClickListener refuses to submit in that
        // state.
        fragment.selectedAlertType = 0;
        fragment.typeButton.setText(fragment.getResources().getString(R.string.input_new_alert_type));
        
        // The enter listener cleared the map: alert and layer markers are drawn again, then the
        // alerts reload, which restarts the refresh stopped while placing.
        fragment.addMarkers(ActivityMain.getInstance().alertList, true);
        fragment.addMarkers(ActivityMain.getInstance().layerList, false);
        fragment.refreshAlerts();   
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) 
    {
       //intentionally empty method body
    }
    
    @Override
    public void onAnimationStart(Animation animation) 
    {
       //intentionally empty method body
    }
}

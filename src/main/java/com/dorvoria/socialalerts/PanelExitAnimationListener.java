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
     * panelState 0 stops marker placement and hands map taps back to RouteMapClickListener.
     */
    @Override
    public void onAnimationEnd(Animation animation) 
    {
        //remove panel from view when done with animation
        fragment.panelState = 0;
        
        //restore action items for the panel close out
        ActivityMain.getInstance().showActionItems();
        
        //restore the location button at previous map position
        Animation anim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.button_location_in);
        anim.setFillAfter(true);
        buttonView.startAnimation(anim);
        
        // The same loaded animation is started on the location button and the three action items.
        fragment.locationButton.startAnimation(anim);
        fragment.sendButton.startAnimation(anim);
        fragment.inputText.startAnimation(anim);
        
        //restore location button position
        RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(buttonView.getLayoutParams().height, buttonView.getLayoutParams().width);
        // Same placement as the enter listener, but pinned top-right with 20 px top and right
        // margins.
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        int widthMargin = 20;
        int heightMargin = 20;
        buttonLayout.setMargins(0, heightMargin, widthMargin, 0);
        buttonView.setLayoutParams(buttonLayout);
        
        fragment.locationButton.setVisibility(View.VISIBLE);
        fragment.locationButton.setEnabled(true);
        fragment.sendButton.setVisibility(View.VISIBLE);
        fragment.sendButton.setEnabled(true);
        // The reset button stays hidden and disabled after the panel closes.
        fragment.resetButton.setVisibility(View.GONE);
        fragment.resetButton.setEnabled(false);
        fragment.inputText.setVisibility(View.VISIBLE);
        fragment.inputText.setText("");
        
        //set panel visibility
        fragment.panelContainer.setVisibility(View.GONE);
        fragment.panelTitle.setText("");
        
        //set visibility to description elements
        fragment.panel.setVisibility(View.GONE);
        fragment.panelTitle.setVisibility(View.GONE);
        fragment.panelDescription.setVisibility(View.GONE);
        fragment.typeHint.setVisibility(View.GONE);
        // selectedType 0 means no type chosen; SubmitAlertClickListener refuses to submit in that
        // state.
        fragment.selectedType = 0;
        fragment.typeHint.setText(fragment.getResources().getString(R.string.input_new_alert_type));
        
        // Alert markers are shown again and layer markers hidden before the form is reset.
        AlertMapFragment.setMarkersVisible(fragment, ActivityMain.getInstance().alertList, true);
        AlertMapFragment.setMarkersVisible(fragment, ActivityMain.getInstance().layerList, false);
        fragment.resetForm();   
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

package com.dorvoria.socialalerts;

import android.view.View;

class ReloadAlertsClickListener implements View.OnClickListener
{
    final AlertMapFragment fragment;
    final AlertData alert;
    
    ReloadAlertsClickListener(AlertMapFragment fragment, AlertData alert)
    {
        this.fragment   = fragment;
        this.alert      = alert;
    }
            
    /**
     * Shows a progress dialog, kept in fragment.progressDialog, then sends a verify for the
     * alert's id with the fragment passed to the sender.
     */
    @Override
    public void onClick(View view)
    {
        //start loading progress bar
        fragment.progressDialog = ActivityMain.getInstance().dialogs.showProgress(
                                                    fragment.getString(R.string.alert_loading_ltitle), 
                                                    fragment.getString(R.string.alert_loading_ldescription), 
                                                    false);
        
        //send verify request
        ActivityMain.getInstance().requestSender.verifyAlert(alert.getId(), fragment);
    }
}

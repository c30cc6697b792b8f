package com.dorvoria.socialalerts;

import android.view.View;

class SearchAlertsClickListener implements View.OnClickListener
{
    final AlertMapFragment fragment;
    final AlertData alert;

    SearchAlertsClickListener(AlertMapFragment fragment, AlertData alert)
    {
        this.fragment   = fragment;
        this.alert      = alert;
    }
            
    /**
     * Shows a progress dialog, kept in fragment.progressDialog, then sends a reject for the alert's
     * id with the fragment passed to the sender.
     */
    @Override
    public void onClick(View view)
    {
        //start loading progress bar
        fragment.progressDialog = ActivityMain.getInstance().dialogs.showProgress(
                                                    fragment.getString(R.string.alert_loading_ltitle), 
                                                    fragment.getString(R.string.alert_loading_ldescription), 
                                                    false);
        
        //send reject request
        ActivityMain.getInstance().requestSender.rejectAlert(alert.getId(), fragment);
    }
}

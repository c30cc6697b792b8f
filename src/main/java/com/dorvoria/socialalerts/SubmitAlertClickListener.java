package com.dorvoria.socialalerts;

import android.view.View;

class SubmitAlertClickListener implements View.OnClickListener
{
    final AlertMapFragment fragment;
    
    SubmitAlertClickListener(AlertMapFragment fragment)
    {
        this.fragment = fragment;
    }
            
    @Override
    public void onClick(View view)
    {
        // selectedAlertType 0 means no type picked, so the dialog is reopened with an error message
        // instead of submitting.
        if (fragment.selectedAlertType == 0)
        {
            ActivityMain.getInstance().dialogs.showNewAlertTypeDialog(fragment, fragment.EVENT_ALERT_TYPE_SELECTED);
            ActivityMain.getInstance().dialogs.showToast(fragment.getString(R.string.input_new_alert_type_error), false);
        }
        else
        {
            fragment.sendNewAlert();
        }
    }
}

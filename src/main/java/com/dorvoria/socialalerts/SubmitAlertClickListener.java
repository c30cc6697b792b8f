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
        // selectedType 0 means no type picked, so the dialog is reopened with an error message
        // instead of submitting.
        if (fragment.selectedType == 0)
        {
            ActivityMain.getInstance().dialogs.showAlertDialog(fragment, fragment.submitRequestCode);
            ActivityMain.getInstance().dialogs.showMessage(fragment.getString(R.string.input_new_alert_type_error), false);
        }
        else
        {
            fragment.submitPanel();
        }
    }
}

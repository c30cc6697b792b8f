package com.dorvoria.socialalerts;

import android.view.View;

class SaveAlertClickListener implements View.OnClickListener
{
    final AlertMapFragment fragment;
    
    SaveAlertClickListener(AlertMapFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view)
    {
        // Opens the alert dialog with submitRequestCode, the same code SubmitAlertClickListener
        // uses.
        ActivityMain.getInstance().dialogs.showAlertDialog(fragment, fragment.submitRequestCode);
    }
}

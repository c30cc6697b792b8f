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
        // Opens the type picker with EVENT_ALERT_TYPE_SELECTED, the same code
        // SubmitAlertClickListener uses.
        ActivityMain.getInstance().dialogs.showNewAlertTypeDialog(fragment, fragment.EVENT_ALERT_TYPE_SELECTED);
    }
}

package com.dorvoria.socialalerts;

import android.view.View;

class DeleteAlertClickListener implements View.OnClickListener
{
    final AlertMapFragment fragment;
    
    DeleteAlertClickListener(AlertMapFragment fragment)
    {
        this.fragment = fragment;
    }
            
    @Override
    public void onClick(View view)
    {
        // Opens the delete confirmation using deleteRequestCode rather than submitRequestCode.
        ActivityMain.getInstance().dialogs.showDeleteDialog(fragment, fragment.deleteRequestCode);
    }
}

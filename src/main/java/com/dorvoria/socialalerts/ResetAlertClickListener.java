package com.dorvoria.socialalerts;

import android.view.View;

class ResetAlertClickListener implements View.OnClickListener
{
    final AlertMapFragment fragment;
    
    ResetAlertClickListener(AlertMapFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view)
    {
        //cancel pending tasks
        if (null != fragment.pendingAlertTask)
        {
            fragment.pendingAlertTask.cancelTask();
        }
        // Both task fields are nulled even when nothing was pending, so a later reset never
        // cancels the same task twice.
        fragment.pendingAlertTask = null;
        if (null != fragment.pendingAddressTask)
        {
            fragment.pendingAddressTask.cancelTask();
        }
        fragment.pendingAddressTask = null;

        //hide reset button and clear the input
        fragment.resetButton.setVisibility(View.GONE);
        fragment.resetButton.setEnabled(false);
        fragment.inputText.setText("");
    }
}

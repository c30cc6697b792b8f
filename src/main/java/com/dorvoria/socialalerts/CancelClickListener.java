/*
 * Each click goes to the one fragment instance passed to the constructor, which is held in a final
 * field.
 */
package com.dorvoria.socialalerts;

import android.view.View;

/**
 * Cancel button handler; delegates entirely to AlertMapFragment.hideNewAlertPanel.
 */
class CancelClickListener implements View.OnClickListener
{
    final AlertMapFragment fragment;
    
    CancelClickListener(AlertMapFragment fragment)
    {    
        this.fragment = fragment;
    }
            
    @Override
    public void onClick(View v)
    {
        fragment.hideNewAlertPanel();
    }
}

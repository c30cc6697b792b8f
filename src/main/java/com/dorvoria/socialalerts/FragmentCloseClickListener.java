package com.dorvoria.socialalerts;

import android.view.View;

/**
 * New-alert button handler; all the logic lives in AlertMapFragment.showNewAlertPanel.
 */
class FragmentCloseClickListener implements View.OnClickListener
{
    final AlertMapFragment fragment;
    
    FragmentCloseClickListener(AlertMapFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view)
    {
        fragment.showNewAlertPanel();
    }
}

package com.dorvoria.socialalerts;

import android.view.View;

/**
 * Close button handler; all closing logic lives in AlertMapFragment.closePanel.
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
        fragment.closePanel();
    }
}

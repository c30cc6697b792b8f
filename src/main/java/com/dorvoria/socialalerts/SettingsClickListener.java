package com.dorvoria.socialalerts;

import android.view.View;

class SettingsClickListener implements View.OnClickListener
{
    final FragmentSettings fragment;

    SettingsClickListener(FragmentSettings fragment)
    {
        this.fragment = fragment;
    }
            
    @Override
    public void onClick(View v)
    {
    	// Shows the voice command help through the fragment's uiHelper.
    	fragment.uiHelper.showVoiceCommandHelp();
    }
}

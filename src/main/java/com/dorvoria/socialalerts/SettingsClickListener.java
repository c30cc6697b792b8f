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
    	// Applies the settings through the fragment's uiHelper.
    	fragment.uiHelper.showVoiceCommandHelp();
    }
}

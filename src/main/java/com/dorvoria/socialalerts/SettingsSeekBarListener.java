/*
 * Mirrors the seek bar into the settings fragment: each change stores the progress in
 * fragment.distance and shows it as whole-number text.
 */
package com.dorvoria.socialalerts;

import android.widget.SeekBar;

class SettingsSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final FragmentSettings fragment;
    
    SettingsSeekBarListener(FragmentSettings fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // fromUser is not checked, so progress set from code updates the distance and the text
        // just as a drag does.
        fragment.distance = progress;
        fragment.distanceText.setText(String.valueOf((int) fragment.distance));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}

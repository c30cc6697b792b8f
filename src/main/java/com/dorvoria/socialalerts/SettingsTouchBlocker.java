/*
 * Touch listener that returns true for every event, so each touch on the views it is attached to
 * is consumed.
 */
package com.dorvoria.socialalerts;

import android.view.MotionEvent;
import android.view.View;

class SettingsTouchBlocker implements View.OnTouchListener
{
    final FragmentSettings fragment;
    
    SettingsTouchBlocker(FragmentSettings fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motion)
    {
        return true;
    }
}

/*
 * Ad callbacks for the main activity; closed and loaded events both do nothing, and the activity
 * is only stored.
 */
package com.dorvoria.socialalerts;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener
{
    final ActivityMain activity;
    
    MainAdListener(ActivityMain activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdClosed()
    {
    }

    @Override
    public void onAdLoaded()
    {
    }
}

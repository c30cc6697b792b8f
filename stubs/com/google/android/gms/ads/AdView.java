// Stand-in for Google Play services (ads: AdView): a plain banner box that shows no ad, only a grey
// band with the word "Ad". loadAd counts in loadCount and tells the listener onAdLoaded on the main
// thread, as a served ad would; getAdListener gives the listener set.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener adListener;
    public int loadCount;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
        setText("Ad");
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        // Ignores the request and checks no ad size or unit ID, where the Play services AdView
        // throws IllegalStateException if either is unset.
        loadCount++;
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }
}

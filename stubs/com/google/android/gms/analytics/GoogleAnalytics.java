// Stand-in for Google Play services (analytics: GoogleAnalytics): one instance per process that
// hands out trackers. Nothing leaves the device: dispatchLocalHits() only counts the calls in
// dispatchCount, and each tracker keeps what was sent through it.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public final List<Tracker> trackers = new ArrayList<Tracker>();
    public int dispatchCount;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(trackingId);
        trackers.add(tracker);
        return tracker;
    }

    public void dispatchLocalHits() {
        dispatchCount++;
    }
}

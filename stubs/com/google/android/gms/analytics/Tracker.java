// Stand-in for Google Play services (analytics: Tracker): setScreenName(name) keeps the screen name,
// send(hit) records the hit (with the screen name set at the time under "&cd") in `sent`, in order, so
// it can be checked.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    public final String trackingId;
    public String screenName;
    public final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<String, String>(hit);
        if (screenName != null) copy.put("&cd", screenName);
        sent.add(copy);
    }
}

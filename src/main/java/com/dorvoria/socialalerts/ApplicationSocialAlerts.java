/*
 * Sets up the image loader once for the process before any activity starts. It hands out analytics
 * trackers, creating each one the first time its type is asked for and returning that same tracker
 * afterwards.
 */
package com.dorvoria.socialalerts;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

/**
 * The application: it sets up the image loader and keeps one analytics tracker per tracker type.
 */
public class ApplicationSocialAlerts extends Application {

    final HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Synchronized so that the get-then-put cannot run twice at once and create two trackers for
     * the same type.
     */
    public synchronized Tracker getTracker(TrackerType type) {
        Tracker tracker = trackers.get(type);
        if (tracker == null) {
            // The enum constant's name is the id the tracker is created with.
            tracker = GoogleAnalytics.getInstance(this).newTracker(type.name());
            trackers.put(type, tracker);
        }
        return tracker;
    }
}

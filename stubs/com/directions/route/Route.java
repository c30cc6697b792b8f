// Stand-in for the routing library (no route server can be had): a route worked out by Routing.
// getDurationText() is the duration text ("25 min", "1 h 5 min"), getDistanceText() the distance
// text ("850 m", "12.3 km"); getDistanceValue() (metres), getDurationValue() (seconds) and
// getPoints() are for tests.
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

public class Route {
    private final List<LatLng> points;
    private final int distanceValue;
    private final int durationValue;

    Route(List<LatLng> points, int distanceValue, int durationValue) {
        this.points = points;
        this.distanceValue = distanceValue;
        this.durationValue = durationValue;
    }

    /** Duration text. */
    public String getDurationText() {
        // Built here from durationValue, where the library's Route returns the duration text taken
        // from the Directions service's reply.
        long minutes = Math.max(1, Math.round(durationValue / 60.0));
        if (minutes < 60) return minutes + " min";
        return (minutes / 60) + " h " + (minutes % 60) + " min";
    }

    /** Distance text. */
    public String getDistanceText() {
        if (distanceValue < 1000) return distanceValue + " m";
        return String.format(Locale.US, "%.1f km", distanceValue / 1000.0);
    }

    public int getDistanceValue() {
        return distanceValue;
    }

    public int getDurationValue() {
        return durationValue;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}

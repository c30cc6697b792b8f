// Stand-in for the routing library (no route server can be had): the route request. With no road
// data it works its answer out from the points and the mode: the path between each two points runs
// along the meridian first, then along the parallel (an L, as streets do more than a straight line),
// cut into steps; its length is the sum of the steps' great-circle (haversine) distances, and its
// time that length at the travel mode's average speed (TravelMode, below). registerListener adds a
// listener; execute(points...) tells the listeners onRoutingStart() at once and, like a network
// reply, onRoutingSuccess with the route (or onRoutingFailure() when it has fewer than two points)
// later on the main looper.
package com.directions.route;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class Routing {
    /** The travel mode, with the average speed the stand-in route service assumes for it. */
    public enum TravelMode {
        DRIVING(50.0),
        WALKING(5.0),
        BIKING(15.0);

        /** Average speed in km/h. */
        final double speedKmh;

        TravelMode(double speedKmh) {
            this.speedKmh = speedKmh;
        }
    }

    private static final double EARTH_RADIUS_M = 6371008.8;
    /** Longest step of the path, in metres. */
    private static final double STEP_M = 100.0;
    private final TravelMode mode;
    private final ArrayList<RoutingListener> listeners = new ArrayList<RoutingListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Routing(TravelMode mode) {
        this.mode = mode;
    }

    public void registerListener(RoutingListener listener) {
        listeners.add(listener);
    }

    public void execute(LatLng... points) {
        for (RoutingListener listener : listeners) listener.onRoutingStart();
        boolean usable = points != null && points.length >= 2;
        for (int i = 0; usable && i < points.length; i++) usable = points[i] != null;
        if (!usable) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (RoutingListener listener : listeners) listener.onRoutingFailure();
                }
            });
            return;
        }
        final List<LatLng> path = new ArrayList<LatLng>();
        path.add(points[0]);
        for (int i = 1; i < points.length; i++) {
            LatLng corner = new LatLng(points[i].latitude, points[i - 1].longitude);
            addLeg(path, points[i - 1], corner);
            addLeg(path, corner, points[i]);
        }
        double metres = 0;
        for (int i = 1; i < path.size(); i++) metres += haversine(path.get(i - 1), path.get(i));
        double seconds = metres / (mode.speedKmh / 3.6);
        final Route route = new Route(path, (int) Math.round(metres), (int) Math.round(seconds));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (RoutingListener listener : listeners) listener.onRoutingSuccess(new PolylineOptions().addAll(route.getPoints()), route);
            }
        });
    }

    /** Adds the points from one point (already in the path) to another, in steps of at most STEP_M. */
    private static void addLeg(List<LatLng> path, LatLng from, LatLng to) {
        int steps = (int) Math.max(1, Math.ceil(haversine(from, to) / STEP_M));
        steps = Math.min(steps, 500);
        for (int s = 1; s <= steps; s++) {
            double t = (double) s / steps;
            path.add(new LatLng(from.latitude + (to.latitude - from.latitude) * t, from.longitude + (to.longitude - from.longitude) * t));
        }
    }

    private static double haversine(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}

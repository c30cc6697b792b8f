// Stand-in for the routing library (no route server can be had): the route request. With no road
// data it works its answer out from the points and the mode: the path between each two points runs
// along the meridian first, then along the parallel (an L, as streets do more than a straight line),
// cut into steps; its length is the sum of the steps' great-circle (haversine) distances, and its
// time that length at the mode's average speed (b). a(f) adds a listener; execute(points...) tells
// the listeners b() at once and, like a network reply, the route (or a() when it has fewer than two
// points) later on the main looper.
package com.a.a;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class e {
    private static final double EARTH_RADIUS_M = 6371008.8;
    /** Longest step of the path, in metres. */
    private static final double STEP_M = 100.0;
    private final b mode;
    private final ArrayList<f> listeners = new ArrayList<f>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public e(b mode) {
        this.mode = mode;
    }

    /** registerListener */
    public void a(f listener) {
        listeners.add(listener);
    }

    public void execute(LatLng... points) {
        for (f listener : listeners) listener.b();
        boolean usable = points != null && points.length >= 2;
        for (int i = 0; usable && i < points.length; i++) usable = points[i] != null;
        if (!usable) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (f listener : listeners) listener.a();
                }
            });
            return;
        }
        final List<LatLng> path = new ArrayList<LatLng>();
        path.add(points[0]);
        for (int i = 1; i < points.length; i++) {
            LatLng corner = new LatLng(points[i].a, points[i - 1].b);
            addLeg(path, points[i - 1], corner);
            addLeg(path, corner, points[i]);
        }
        double metres = 0;
        for (int i = 1; i < path.size(); i++) metres += haversine(path.get(i - 1), path.get(i));
        double seconds = metres / (mode.speedKmh / 3.6);
        final d route = new d(path, (int) Math.round(metres), (int) Math.round(seconds));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (f listener : listeners) listener.a(new PolylineOptions().addAll(route.getPoints()), route);
            }
        });
    }

    /** Adds the points from one point (already in the path) to another, in steps of at most STEP_M. */
    private static void addLeg(List<LatLng> path, LatLng from, LatLng to) {
        int steps = (int) Math.max(1, Math.ceil(haversine(from, to) / STEP_M));
        steps = Math.min(steps, 500);
        for (int s = 1; s <= steps; s++) {
            double t = (double) s / steps;
            path.add(new LatLng(from.a + (to.a - from.a) * t, from.b + (to.b - from.b) * t));
        }
    }

    private static double haversine(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.a);
        double lat2 = Math.toRadians(to.a);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.b - from.b);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}

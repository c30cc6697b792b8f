// Stand-in for the routing library (no route server can be had): the route listener.
// onRoutingStart() the request started, onRoutingFailure() it failed, onRoutingSuccess(PolylineOptions,
// Route) the route's line and the route.
package com.directions.route;

import com.google.android.gms.maps.model.PolylineOptions;

public interface RoutingListener {
    void onRoutingFailure();

    void onRoutingStart();

    void onRoutingSuccess(PolylineOptions polyline, Route route);
}

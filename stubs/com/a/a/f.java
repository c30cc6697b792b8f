// Stand-in for the routing library (no route server can be had): the route listener.
// b() the request started, a() it failed, a(PolylineOptions, d) the route's line and the route.
package com.a.a;

import com.google.android.gms.maps.model.PolylineOptions;

public interface f {
    void a();

    void b();

    void a(PolylineOptions polyline, d route);
}

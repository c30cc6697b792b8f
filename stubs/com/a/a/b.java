// Stand-in for the routing library (no route server can be had): the travel mode, with the average
// speed the stand-in route service assumes for it.
package com.a.a;

public enum b {
    DRIVING(50.0),
    WALKING(5.0),
    BIKING(15.0);

    /** Average speed in km/h. */
    final double speedKmh;

    b(double speedKmh) {
        this.speedKmh = speedKmh;
    }
}

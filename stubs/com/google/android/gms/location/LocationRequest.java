// Stand-in for Google Play services (location: LocationRequest): a() = create, a(int) = setPriority,
// a(long) = setInterval, b(long) = setFastestInterval. The values are kept; the location stand-in
// hands on every platform fix whatever they say.
package com.google.android.gms.location;

public class LocationRequest {

    public int priority = 102;
    public long interval = 3600000L;
    public long fastestInterval = 600000L;

    /** create */
    public static LocationRequest a() {
        return new LocationRequest();
    }

    /** setPriority */
    public LocationRequest a(int priority) {
        this.priority = priority;
        return this;
    }

    /** setInterval */
    public LocationRequest a(long interval) {
        this.interval = interval;
        return this;
    }

    /** setFastestInterval */
    public LocationRequest b(long fastestInterval) {
        this.fastestInterval = fastestInterval;
        return this;
    }
}

// Stand-in for the Google Maps Android API (a renderer, not rebuilt): a point on the earth in
// degrees. The app reads latitude as field a and longitude as field b.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double a;
    public final double b;

    public LatLng(double latitude, double longitude) {
        // Latitude is clamped to the poles; a longitude out of [-180, 180] is wrapped into it.
        this.a = Math.max(-90.0, Math.min(90.0, latitude));
        if (longitude >= -180.0 && longitude <= 180.0) this.b = longitude;
        else this.b = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) return false;
        LatLng other = (LatLng) o;
        return Double.compare(a, other.a) == 0 && Double.compare(b, other.b) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(a) * 31 + Double.doubleToLongBits(b);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + a + "," + b + ")";
    }
}

// Stand-in for the Google Maps Android API (a renderer, not rebuilt): a point on the earth in
// degrees, its latitude and longitude.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Latitude is clamped to the poles; a longitude out of [-180, 180] is wrapped into it.
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        // Keeps 180 as 180, while the real LatLng's range is [-180, 180), so it turns 180 into
        // -180.
        if (longitude >= -180.0 && longitude <= 180.0) this.longitude = longitude;
        else this.longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) return false;
        LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}

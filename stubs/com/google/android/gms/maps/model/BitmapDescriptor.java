// Stand-in for the Google Maps Android API (a renderer, not rebuilt): the image of a marker. It keeps
// what it was made from (a resource id, a bitmap or a default-pin hue), which the map view draws and
// a test can read.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /** The drawable resource id, or 0 when made from a bitmap or as a default pin. */
    public int getResourceId() {
        return resourceId;
    }

    /** The bitmap, or null when made from a resource or as a default pin. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The default pin's hue (0-360), or NaN when made from a resource or a bitmap. */
    public float getHue() {
        return hue;
    }
}

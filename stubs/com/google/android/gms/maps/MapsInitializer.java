// Stand-in for the Google Maps Android API (a renderer, not rebuilt): nothing to set up, the map
// needs no service; answers success (0).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}

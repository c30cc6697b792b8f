// Stand-in for Google Play services (location, obfuscated g = LocationListener): a(location) =
// onLocationChanged.
package com.google.android.gms.location;

import android.location.Location;

public interface g {

    void a(Location location);
}

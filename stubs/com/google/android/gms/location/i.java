// Stand-in for Google Play services (location, obfuscated i = LocationServices): a = API (what a
// client is built for), b = FusedLocationApi.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class i {

    public static final Api a = new Api("LocationServices.API");

    public static final d b = new d();
}

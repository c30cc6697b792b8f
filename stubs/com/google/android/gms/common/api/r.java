// Stand-in for Google Play services (common.api, obfuscated r =
// GoogleApiClient.OnConnectionFailedListener): told when the client cannot connect.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface r {

    void onConnectionFailed(ConnectionResult result);
}

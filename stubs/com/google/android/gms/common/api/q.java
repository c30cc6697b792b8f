// Stand-in for Google Play services (common.api, obfuscated q = GoogleApiClient.ConnectionCallbacks):
// told when the client connects or is suspended.
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface q {

    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}

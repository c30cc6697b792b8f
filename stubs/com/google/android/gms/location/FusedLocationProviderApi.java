// Stand-in for Google Play services (location: FusedLocationProviderApi). It fuses nothing:
// requestLocationUpdates(client, request, listener) registers a listener with the platform
// LocationManager for each of its providers (but the passive one) and hands every fix they give to
// the app's listener on the main thread, until the client disconnects.
// getLastLocation(client): the newest fix the platform providers know, or null.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    /**
     * Returns nothing here, where Play services returns a PendingResult<Status> for this request.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final com.google.android.gms.location.LocationListener listener) {
        final LocationManager manager = (LocationManager) client.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        final LocationListener platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : manager.getAllProviders()) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // The request's priority and intervals are ignored: each provider is asked for
                // every fix (0 ms, 0 m), where Play services paces updates by the request.
                manager.requestLocationUpdates(provider, 0L, 0.0F, platformListener, Looper.getMainLooper());
            }
        }
        client.addDisconnectAction(new Runnable() {
            @Override
            public void run() {
                manager.removeUpdates(platformListener);
            }
        });
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = (LocationManager) client.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}

/*
 * Connects to the fused location provider of Google Play services and turns its readings into
 * coordinates in the AppConfig singleton plus a signal to a callback. connect builds a
 * balanced-power LocationRequest and a GoogleApiClient; once the client connects, onConnected
 * subscribes this object with that request, so connect must run first. Every reading passes
 * through onLocationChanged, which copies its coordinates into AppConfig each time but reports
 * code 99 only for an initial fix or for a reading that is not stale and lies more than 5000 from
 * the last reported one by AlertHelper.distanceMeters. disconnect ends the client connection if it
 * is up.
 */
package com.dorvoria.socialalerts;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationTracker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener  {
    private static final String    TAG             = LocationTracker.class.getSimpleName();

    /**
     * May be null; every reporting branch checks it, and without a callback lastLocation and
     * initialFixDone stay unchanged.
     */
    public RequestCallback   callback;
    Activity                 activity;

    /**
     * Static, so shared by every tracker; used as the fastest update interval of 5000 ms, while
     * connect fixes the regular interval at 120000 ms.
     */
    private static long       updateInterval = 5000;
    private FusedLocationProviderApi fusedLocationApi = LocationServices.FusedLocationApi;
    
    private GoogleApiClient  googleApiClient;
    private LocationRequest  locationRequest;
    

    /**
     * Becomes true at the first reading reported to the callback; while it is false, the last
     * branch of onLocationChanged still reports a stale reading once.
     */
    private boolean          initialFixDone = false;
    
    public LocationTracker(Activity activity, RequestCallback callback) {
        this.activity       = activity;
        this.callback       = callback;
    }


    /**
     * The last reported reading; it starts with time 0 and coordinates 0, so the first timestamp
     * comparison treats any real reading as newer.
     */
    Location lastLocation = new Location("end");

    /** Decides from the timestamps alone whether a new Location reading replaces the current fix.
     * @param location The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one.
     * @return false if the new reading is more than two minutes older than the current fix, else true.
     */

    private boolean isBetterLocation(Location location, Location currentBestLocation) {
        boolean isBetterLocation = true;

        if (currentBestLocation != null) {
            // Example: a reading at t=100000 ms against a fix at t=280000 ms gives -180000, below
            // -120000, so the result is false; any delta from -120000 upward leaves it true.
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > (1000 * 60 * 2 );
            boolean isSignificantlyOlder = timeDelta < ( -1000 * 60 * 2 );

            if (isSignificantlyNewer)
                isBetterLocation = true;
            else if (isSignificantlyOlder)
                isBetterLocation = false;
        }

        return isBetterLocation;
    }

    public void connect() {
        locationRequest = LocationRequest.create();
        // Balanced power accuracy priority
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Regular interval of 120000 ms; the fastest interval lets readings arrive as often as
        // every 5000 ms when they become available sooner.
        locationRequest.setInterval(1000L * 60 * 2);
        locationRequest.setFastestInterval(updateInterval);


        // The client calls back into onConnected, onConnectionFailed and onConnectionSuspended on
        // this object.
        googleApiClient = new GoogleApiClient.Builder(activity).addApi(LocationServices.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();

        if(googleApiClient != null)
            googleApiClient.connect();
    }

    // Location update callback
    @Override
    public void onLocationChanged(Location location) {
        if(AppConfig2.getInstance().logLocation)
            Log.i(TAG, "GoogleApiClient onLocationChanged " + location.getLatitude() + " " + location.getLongitude());

        //If is First entry
        if(AppConfig.getInstance().latitude == 0 && AppConfig.getInstance().longitude == 0) {
            AppConfig.getInstance().latitude = location.getLatitude();
            AppConfig.getInstance().longitude = location.getLongitude();

            if(callback != null) {
                initialFixDone = true;
                lastLocation = location;
                callback.onResult(99, null);
            }
        } else if(location != null && isBetterLocation(location,lastLocation))  {
           
                // Smaller moves report nothing and keep lastLocation, though the lines at the end
                // still refresh AppConfig.
                if (AlertHelper.distanceMeters(location, lastLocation) > 5000.0F) {
                    if (callback != null) {
                        initialFixDone = true;
                        lastLocation = location;
                        AppConfig.getInstance().latitude = location.getLatitude();
                        AppConfig.getInstance().longitude = location.getLongitude();
                        callback.onResult(99, null);
                    }
                }
            
        } else  if(!initialFixDone) {
            if (callback != null) {
                initialFixDone = true;
                lastLocation = location;
                callback.onResult(99, null);
            }
        }
        


        // Runs for every reading whichever branch ran, so AppConfig follows each reading while
        // lastLocation keeps the last reported one.
        AppConfig.getInstance().latitude = location.getLatitude();
        AppConfig.getInstance().longitude = location.getLongitude();
    }

    public void disconnect() {
        // The isConnected check skips a client that was never built or has not finished
        // connecting.
        if(googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        if(AppConfig2.getInstance().logLocation)
        Log.i(TAG, "GoogleApiClient onConnected ");

        //Request Location Updates
        fusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if(AppConfig2.getInstance().logLocation)
        Log.d(TAG, "GoogleApiClient Callback. onConnectionFailed");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if(AppConfig2.getInstance().logLocation)
        Log.i(TAG, "GoogleApiClient connection has been suspend");
    }
}

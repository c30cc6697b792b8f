/*
 * The Nearby client is built in onCreate, connected in onStart and disconnected in onStop. When
 * connected, the work is posted to NearbyMessagesRunnable instead of being done in the callback.
 * startMessaging subscribes NearbyMessagesListener and reports the outcome to NearbyStatusCallback
 * under the tag "subscribe". onStop unsubscribes that same listener object before the client is
 * disconnected.
 */
package com.dorvoria.socialalerts;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.nearby.Nearby;

/**
 * Listens for messages from nearby devices: once its client has connected it subscribes with
 * NearbyMessagesListener, until the screen stops. Nothing in the app opens it.
 */
public class FragmentActivityNearbyMessages extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    GoogleApiClient apiClient;
    NearbyMessagesListener messageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_messages);
        setTitle(R.string.nearby_title);
        // The same listener instance is used to subscribe and to unsubscribe, so it must not be
        // replaced in between.
        messageListener = new NearbyMessagesListener(this);
        apiClient = new GoogleApiClient.Builder(this).addApi(Nearby.MESSAGES_API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        // Unsubscribing needs the client, so it has to come before disconnect.
        Nearby.Messages.unsubscribe(apiClient, messageListener);
        apiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The posted runnable runs after onConnected returns, on this thread's looper.
        new Handler().post(new NearbyMessagesRunnable(this));
    }

    void startMessaging() {
        Nearby.Messages.subscribe(apiClient, messageListener)
                .setResultCallback(new NearbyStatusCallback(this, "subscribe"));
    }

    /**
     * No reconnect is attempted; a suspended or failed connection leaves the screen without a
     * subscription.
     */
    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }
}

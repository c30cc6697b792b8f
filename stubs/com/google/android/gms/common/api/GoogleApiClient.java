// Stand-in for Google Play services (common.api: GoogleApiClient): connect(), disconnect(),
// isConnected(). There is no service to reach, so connect succeeds at once and tells the connection
// callbacks; disconnect undoes what the APIs registered through the client (the location stand-in's
// platform listeners, the nearby stand-in's subscriptions). new GoogleApiClient.Builder(context)
// .addApi(api).addConnectionCallbacks(callbacks).addOnConnectionFailedListener(listener).build()
// builds the client; ConnectionCallbacks are told when the client connects or is suspended, an
// OnConnectionFailedListener when it cannot connect.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private final Context context;
    public final List<Api> apis;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final List<Runnable> disconnectActions = new ArrayList<Runnable>();
    private boolean connected;

    GoogleApiClient(Context context, List<Api> apis, List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> failedListeners) {
        this.context = context;
        this.apis = apis;
        this.callbacks = callbacks;
        this.failedListeners = failedListeners;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        if (connected) return;
        connected = true;
        for (ConnectionCallbacks callback : new ArrayList<ConnectionCallbacks>(callbacks)) {
            // This runs synchronously inside connect() and passes a null hint, where the Play
            // services client connects in the background and calls onConnected later.
            callback.onConnected(null);
        }
    }

    public void disconnect() {
        connected = false;
        for (Runnable action : disconnectActions) {
            action.run();
        }
        disconnectActions.clear();
    }

    public boolean isConnected() {
        return connected;
    }

    /** Run by disconnect(): how an API undoes what it set up for this client. */
    public void addDisconnectAction(Runnable action) {
        disconnectActions.add(action);
    }

    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {

        private final Context context;
        private final List<Api> apis = new ArrayList<Api>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            // This builds even when no API was added, where the Play services builder throws
            // IllegalStateException unless addApi was called.
            return new GoogleApiClient(context, apis, callbacks, failedListeners);
        }
    }
}

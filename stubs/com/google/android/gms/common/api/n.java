// Stand-in for Google Play services (common.api, obfuscated n = GoogleApiClient): c() = connect,
// d() = disconnect, e() = isConnected. There is no service to reach, so connect succeeds at once and
// tells the connection callbacks; disconnect undoes what the APIs registered through the client
// (the location stand-in's platform listeners, the nearby stand-in's subscriptions).
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class n {

    private final Context context;
    public final List<Api> apis;
    private final List<q> callbacks;
    private final List<r> failedListeners;
    private final List<Runnable> disconnectActions = new ArrayList<Runnable>();
    private boolean connected;

    n(Context context, List<Api> apis, List<q> callbacks, List<r> failedListeners) {
        this.context = context;
        this.apis = apis;
        this.callbacks = callbacks;
        this.failedListeners = failedListeners;
    }

    public Context getContext() {
        return context;
    }

    /** connect */
    public void c() {
        if (connected) return;
        connected = true;
        for (q callback : new ArrayList<q>(callbacks)) {
            callback.onConnected(null);
        }
    }

    /** disconnect */
    public void d() {
        connected = false;
        for (Runnable action : disconnectActions) {
            action.run();
        }
        disconnectActions.clear();
    }

    /** isConnected */
    public boolean e() {
        return connected;
    }

    /** Run by d(): how an API undoes what it set up for this client. */
    public void addDisconnectAction(Runnable action) {
        disconnectActions.add(action);
    }
}

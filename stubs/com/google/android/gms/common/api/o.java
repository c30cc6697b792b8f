// Stand-in for Google Play services (common.api, obfuscated o = GoogleApiClient.Builder):
// new o(context).a(api).a(connectionCallbacks).a(failedListener).b() builds the client.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class o {

    private final Context context;
    private final List<Api> apis = new ArrayList<Api>();
    private final List<q> callbacks = new ArrayList<q>();
    private final List<r> failedListeners = new ArrayList<r>();

    public o(Context context) {
        this.context = context;
    }

    /** addApi */
    public o a(Api api) {
        apis.add(api);
        return this;
    }

    /** addConnectionCallbacks */
    public o a(q callback) {
        callbacks.add(callback);
        return this;
    }

    /** addOnConnectionFailedListener */
    public o a(r listener) {
        failedListeners.add(listener);
        return this;
    }

    /** build */
    public n b() {
        return new n(context, apis, callbacks, failedListeners);
    }
}

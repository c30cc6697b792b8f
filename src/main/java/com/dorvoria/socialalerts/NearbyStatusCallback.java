package com.dorvoria.socialalerts;

import com.google.android.gms.common.api.Status;

/**
 * Runs an optional action after a status result. The public constructor passes no action, so with
 * it handleStatus never runs anything.
 */
class NearbyStatusCallback implements com.google.android.gms.common.api.z {
    final FragmentActivityNearbyMessages activity;
    private final String key;
    private final Runnable successAction;

    NearbyStatusCallback(FragmentActivityNearbyMessages activity, String key) {
        this(activity, key, null);
    }

    private NearbyStatusCallback(FragmentActivityNearbyMessages activity, String key, Runnable successAction) {
        this.activity = activity;
        this.key = key;
        this.successAction = successAction;
    }

    /**
     * successAction runs only when status.e() is true and an action was given. a() casts every
     * result to Status first.
     */
    public void handleStatus(Status status) {
        if (status.e() && this.successAction != null) this.successAction.run();
    }

    @Override
    public void a(com.google.android.gms.common.api.y result) {
        handleStatus((Status) result);
    }
}

/*
 * Result callback for Nearby API calls. onResult casts the result to Status, and handleStatus runs
 * an optional action on success, while failures do nothing.
 */
package com.dorvoria.socialalerts;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class NearbyStatusCallback implements ResultCallback {
    final FragmentActivityNearbyMessages activity;
    private final String key;
    private final Runnable successAction;

    NearbyStatusCallback(FragmentActivityNearbyMessages activity, String key) {
        // The public constructor passes no action, so callbacks built this way ignore success as
        // well as failure.
        this(activity, key, null);
    }

    private NearbyStatusCallback(FragmentActivityNearbyMessages activity, String key, Runnable successAction) {
        this.activity = activity;
        this.key = key;
        this.successAction = successAction;
    }

    /**
     * successAction runs only when status.isSuccess() is true and an action was given. onResult()
     * casts every result to Status first.
     */
    public void handleStatus(Status status) {
        if (status.isSuccess() && this.successAction != null) this.successAction.run();
    }

    @Override
    public void onResult(Result result) {
        // A result that is not a Status throws ClassCastException here, before handleStatus runs.
        handleStatus((Status) result);
    }
}

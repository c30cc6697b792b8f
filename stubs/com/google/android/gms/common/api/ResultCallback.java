// Stand-in for Google Play services (common.api: ResultCallback): onResult(result) is called with the
// result of a pending call.
package com.google.android.gms.common.api;

/**
 * Not generic here, unlike Play services' ResultCallback<R extends Result>.
 */
public interface ResultCallback {

    void onResult(Result result);
}

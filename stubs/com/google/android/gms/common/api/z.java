// Stand-in for Google Play services (common.api, obfuscated z = ResultCallback): a(result) = onResult,
// called with the result of a pending call.
package com.google.android.gms.common.api;

public interface z {

    void a(y result);
}

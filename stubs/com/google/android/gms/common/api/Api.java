// Stand-in for Google Play services (common.api: Api): names a service a client is built for.
package com.google.android.gms.common.api;

public final class Api {

    public final String name;

    public Api(String name) {
        this.name = name;
    }
}

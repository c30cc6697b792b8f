// Stand-in for Google Play services (common: ConnectionResult): the result code of a connection or
// of the availability check. Only SUCCESS is ever produced here.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

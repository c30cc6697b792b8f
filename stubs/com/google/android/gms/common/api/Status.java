// Stand-in for Google Play services (common.api: Status): the result of a call; isSuccess() says
// whether it succeeded.
package com.google.android.gms.common.api;

public class Status implements Result {

    public static final int SUCCESS = 0;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        // Only code 0 succeeds here; Play services also counts negative codes as success.
        return statusCode == SUCCESS;
    }
}

// Stand-in for Google Play services (common.api: Status): the result of a call; e() = isSuccess.
package com.google.android.gms.common.api;

public class Status implements y {

    public static final int SUCCESS = 0;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean e() {
        return statusCode == SUCCESS;
    }
}

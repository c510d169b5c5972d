/*
 * Stand-in for the Google Play services common API, which is not served: the result types that
 * the Cast stand-in answers with.
 */
package com.google.android.gms.common.api;

public final class Status {
    public static final int SUCCESS = 0;

    public final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= SUCCESS;
    }
}

/*
 * Stand-in for the Google Play services common API, which is not served: the result types that
 * the Cast stand-in answers with.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}

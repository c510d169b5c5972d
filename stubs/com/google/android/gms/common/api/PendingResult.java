/*
 * Stand-in for the Google Play services common API, which is not served: the result types that
 * the Cast stand-in answers with.
 */
package com.google.android.gms.common.api;

/** A result that comes later, to the callback set on it. */
public abstract class PendingResult<R extends Result> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}

/*
 * Stand-in for the Google Play services tasks API, which is not served: a plain replacement with
 * the members the app calls. A task here is complete when it is made.
 */
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }
}

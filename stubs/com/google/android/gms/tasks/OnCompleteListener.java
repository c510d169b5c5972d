/*
 * Stand-in for the Google Play services tasks API, which is not served: a plain replacement with
 * the members the app calls. A task here is complete when it is made.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}

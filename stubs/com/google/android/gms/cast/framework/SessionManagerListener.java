/*
 * Stand-in for Google Cast (Play services cast framework), which is not served: a plain
 * replacement that lets the app run. The Cast device it talks to is a stand-in too: a session
 * starts at once, and a media load fetches the media's URL as a receiver would and succeeds, on
 * the main thread, only when that answers 200 (CastRouteProvider finds the devices).
 */
package com.google.android.gms.cast.framework;

public interface SessionManagerListener<T extends Session> {
    void onSessionEnded(T session, int error);

    void onSessionEnding(T session);

    void onSessionResumeFailed(T session, int error);

    void onSessionResumed(T session, boolean wasSuspended);

    void onSessionResuming(T session, String sessionId);

    void onSessionStartFailed(T session, int error);

    void onSessionStarted(T session, String sessionId);

    void onSessionStarting(T session);

    void onSessionSuspended(T session, int reason);
}

/*
 * Stand-in for Google Cast (Play services cast framework), which is not served: a plain
 * replacement that lets the app run. The Cast device it talks to is a stand-in too: a session
 * starts at once, and a media load fetches the media's URL as a receiver would and succeeds, on
 * the main thread, only when that answers 200 (CastRouteProvider finds the devices).
 */
package com.google.android.gms.cast.framework;

import android.content.Intent;

import java.util.ArrayList;
import java.util.UUID;

/** Starts sessions and tells its listeners; the stand-in device accepts every start at once. */
public class SessionManager {
    public final ArrayList<SessionManagerListener<Session>> listeners = new ArrayList<>();
    private CastSession currentCastSession;

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Starts a session with the route that the intent names. */
    public void startSession(Intent intent) {
        // Ignores the intent and calls onSessionStarting then onSessionStarted before returning,
        // never onSessionStartFailed, where the Cast SDK starts a session asynchronously and can
        // fail.
        CastSession session = new CastSession(UUID.randomUUID().toString());
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarting(session);
        }
        currentCastSession = session;
        for (SessionManagerListener<Session> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarted(session, session.sessionId);
        }
    }

    public CastSession getCurrentCastSession() {
        return currentCastSession;
    }
}

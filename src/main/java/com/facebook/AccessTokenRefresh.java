/*
 * A state record for one token refresh, plus a reflective read of the manager's private
 * tokenRefreshInProgress field.
 */
package com.facebook;

import app.whisperlink.platform.WhisperLinkPlatform;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One access token refresh: a is the token when the refresh began, b whether the permissions
 * call succeeded, c the refresh result, d/e/f the granted, declined and expired permissions the
 * call returned, and g the token manager running the refresh.
 */
public final class AccessTokenRefresh {
    public AccessToken a;
    public AtomicBoolean b;
    public WhisperLinkPlatform c;
    public Set d;
    public Set e;
    public Set f;
    public AccessTokenManager g;

    /**
     * The manager's flag that a refresh is running; it is cleared when the refresh ends.
     */
    public static AtomicBoolean refreshInProgress(AccessTokenManager manager) {
        try {
            // getDeclaredField looks only in AccessTokenManager itself, not in its superclasses,
            // and the field must hold an AtomicBoolean or the cast throws ClassCastException.
            Field field = AccessTokenManager.class.getDeclaredField("tokenRefreshInProgress");
            field.setAccessible(true);
            return (AtomicBoolean) field.get(manager);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as a renamed field, becomes an unchecked
            // IllegalStateException that keeps the cause.
            throw new IllegalStateException("AccessTokenManager has no refresh flag", e);
        }
    }
}

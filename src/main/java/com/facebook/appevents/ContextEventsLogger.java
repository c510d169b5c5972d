/*
 * Binds a context and application id once, then forwards each logEvent call to the SDK's own
 * loggers; staticLock and anonymousAppDeviceGuid are statics shared by all instances.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

/**
 * App events logger of one context and application id (null for the SDK's own). staticLock is
 * the lock of the shared app-events state and anonymousAppDeviceGuid the cached anonymous device
 * id.
 */
public final class ContextEventsLogger {
    public static final Object staticLock = new Object();
    public static String anonymousAppDeviceGuid;
    public final Context context;
    public final String applicationId;

    public ContextEventsLogger(Context context, String applicationId) {
        this.context = context;
        this.applicationId = applicationId;
    }

    /**
     * Logs the event with its parameters through the Facebook SDK's logger.
     */
    public final void logEvent(String eventName, Bundle parameters) {
        // A new logger is made from the stored context and id on every call; nothing is cached.
        AppEventsLogger.newLogger(this.context, this.applicationId).logEvent(eventName, parameters);
    }

    /**
     * Logs the event with its sum value and parameters, marked implicitly logged or not, in the
     * given app session.
     */
    public final void logEvent(String eventName, Double valueToSum, Bundle parameters, boolean isImplicitlyLogged, java.util.UUID currentSessionId) {
        // Builds AppEventsLoggerImpl directly, with null as its third argument, to pass the
        // implicit flag and session id.
        new AppEventsLoggerImpl(this.context, this.applicationId, null).logEvent(eventName, valueToSum, parameters, isImplicitlyLogged, currentSessionId);
    }
}

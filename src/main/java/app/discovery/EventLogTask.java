/*
 * Runnable that builds a fresh events logger from the SDK's stored application context and id each
 * time it runs, then logs the one event with its parameters.
 */
package app.discovery;

import android.os.Bundle;

/**
 * Logs one app event with its parameters (kind 1: a codeless event) through the app events
 * logger.
 */
public final class EventLogTask implements Runnable {
    public final String eventName;
    public final Bundle parameters;
    public final int kind;

    public EventLogTask(String eventName, Bundle parameters, int kind) {
        this.eventName = eventName;
        this.parameters = parameters;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The context and id are read when run executes, not when the task is built.
        new com.facebook.appevents.ContextEventsLogger(com.facebook.SdkSettings.applicationContext, com.facebook.SdkSettings.applicationId).logEvent(eventName, parameters);
    }
}

/*
 * Gives static access to the current app session id, read from ActivityLifecycleTracker on every
 * call rather than cached.
 */
package eventsupport;

import com.facebook.appevents.internal.ActivityLifecycleTracker;

import java.util.UUID;

/**
 * The context app events are logged in.
 */
public final class EventContext {
    private EventContext() {
    }

    /**
     * The id of the current app session, or null when none has started.
     */
    public static UUID current() {
        return ActivityLifecycleTracker.getCurrentSessionGuid();
    }
}

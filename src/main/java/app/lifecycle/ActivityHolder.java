/*
 * Holds a replaceable Listener, which may be null, whose one method takes an Activity.
 */
package app.lifecycle;

import android.app.Activity;

/**
 * Holds the listener told about an activity.
 */
public final class ActivityHolder {
    public Listener listener;

    /**
     * Told about an activity.
     */
    public interface Listener {
        void onActivity(Activity activity);
    }
}

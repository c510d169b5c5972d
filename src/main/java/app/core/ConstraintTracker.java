/*
 * Holds the last value seen for some condition, together with the listeners that want that value.
 * The lock guards both the listener set and currentState. Removing the last listener calls
 * stopTracking. updateState keeps a new value only when it differs from the stored one, then hands
 * a copy of the listener list to the task executor's runner.
 */
package app.core;

import adapters.TaskRunner;
import controllers.ConstraintListener;
import executor.TaskExecutor;
import app.net.task.BackgroundTask2;

import android.content.Context;

import androidx.work.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class ConstraintTracker {
    public static final String TAG = Logger.tagWithPrefix("ConstraintTracker");
    /**
     * Starts as null, so the first non-null value passed to updateState always counts as a change.
     */
    public Object currentState;
    public final Object lock = new Object();
    public final LinkedHashSet listeners = new LinkedHashSet();
    public final Context appContext;
    public final TaskExecutor taskExecutor;

    public ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        this.appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public final void removeListener(ConstraintListener listener) {
        synchronized (this.lock) {
            // stopTracking runs only when the listener was present and the set is now empty.
            // Removing a listener that was never added does nothing.
            if (this.listeners.remove(listener) && this.listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    public abstract Object readState();

    public abstract void startTracking();

    public abstract void stopTracking();

    public final void updateState(Object obj) {
        synchronized (this.lock) {
            Object obj2 = this.currentState;
            if (obj2 == obj) {
                return;
            }
            // An identity match or an equals match both end the call. For example, stored TRUE and
            // new TRUE returns early, while stored TRUE and new FALSE stores FALSE and schedules
            // notification.
            if (obj2 != null && obj2.equals(obj)) {
                return;
            }
            this.currentState = obj;
            // Listeners are notified on the executor with a snapshot of the current set
            ArrayList arrayList = new ArrayList(this.listeners);
            ((TaskRunner) ((com.facebook.internal.DeviceCache) this.taskExecutor).c).execute(new BackgroundTask2(10, this, arrayList));
        }
    }
}

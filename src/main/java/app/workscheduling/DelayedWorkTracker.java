/*
 * Keeps the WorkManager Scheduler passed in and a log tag built with WorkManager's prefix; the
 * class has no behavior of its own.
 */
package app.workscheduling;

import androidx.work.impl.Scheduler;

/**
 * Schedules delayed work once its delay has passed, through the given scheduler.
 */
public final class DelayedWorkTracker {
    public static final String TAG = androidx.work.Logger.tagWithPrefix("DelayedWorkTracker");
    public final Scheduler scheduler;

    public DelayedWorkTracker(Scheduler scheduler) {
        this.scheduler = scheduler;
    }
}

/*
 * Tracks one timeout per work spec id: startTimer records a StopTimerTask and a TimeoutListener
 * under the id and schedules the task on a single-thread executor, while stopTimer drops both
 * entries. Both maps change only under lock.
 */
package app.main;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class WorkTimer {
    public static final String TAG = androidx.work.Logger.tagWithPrefix("WorkTimer");
    public final HashMap timers;
    public final HashMap listeners;
    public final Object lock;
    public final ScheduledExecutorService executor;

    public WorkTimer() {
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory();
        // The thread counter starts at 0 before the factory builds the executor's thread.
        namedThreadFactory.threadCount = 0;
        this.timers = new HashMap();
        this.listeners = new HashMap();
        this.lock = new Object();
        this.executor = Executors.newSingleThreadScheduledExecutor(namedThreadFactory);
    }

    /**
     * Calls stopTimer under the same reentrant lock, so a restart replaces the earlier entries;
     * the task fires after 600000 ms, ten minutes.
     */
    public final void startTimer(String workSpecId, TimeoutListener timeoutListener) {
        synchronized (lock) {
            androidx.work.Logger.get().debug(TAG, "Starting timer for " + workSpecId);
            stopTimer(workSpecId);
            StopTimerTask stopTimerTask = new StopTimerTask(this, workSpecId);
            this.timers.put(workSpecId, stopTimerTask);
            this.listeners.put(workSpecId, timeoutListener);
            this.executor.schedule(stopTimerTask, 600000L, TimeUnit.MILLISECONDS);
        }
    }

    public final void stopTimer(String workSpecId) {
        synchronized (lock) {
            StopTimerTask stopTimerTask = (StopTimerTask) this.timers.remove(workSpecId);
            // The listener is removed only when a timer entry existed, so an unknown id changes
            // nothing.
            if (stopTimerTask != null) {
                androidx.work.Logger.get().debug(TAG, "Stopping timer for " + workSpecId);
                this.listeners.remove(workSpecId);
            }
        }
    }
}

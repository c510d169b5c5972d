/*
 * Runs when a work spec's time limit ends. It holds WorkTimer's lock, so it cannot interleave with
 * other changes to timers and listeners made under the same lock.
 */
package app.main;

/**
 * WorkTimer's scheduled task for one work spec: when it fires and the timer is still registered,
 * the timer and its listener are dropped and the listener is told the time limit passed.
 */
public final class StopTimerTask implements Runnable {
    public final WorkTimer workTimer;
    public final String workSpecId;

    public StopTimerTask(WorkTimer workTimer, String workSpecId) {
        this.workTimer = workTimer;
        this.workSpecId = workSpecId;
    }

    @Override
    public void run() {
        synchronized (workTimer.lock) {
            // Removing the timer entry marks the spec done, so a second run for the same id finds
            // nothing and only logs a debug line.
            if (workTimer.timers.remove(workSpecId) != null) {
                TimeoutListener listener = (TimeoutListener) workTimer.listeners.remove(workSpecId);
                if (listener != null) {
                    // The listener is called while WorkTimer's lock is still held.
                    listener.onTimeLimitExceeded(workSpecId);
                }
            } else {
                androidx.work.Logger.get().debug("WrkTimerRunnable", "Timer with " + workSpecId + " is already marked as complete.");
            }
        }
    }
}

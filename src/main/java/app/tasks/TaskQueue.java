/*
 * Runs tasks one at a time on an executor that may itself be parallel. execute queues a wrapped
 * task and starts it only if none is active; scheduleNext, called as each task ends, hands the
 * next one over. tasks and active are read and changed only under lock.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs its tasks one after another on an executor; each task calls scheduleNext when it ends.
 */
public final class TaskQueue implements Executor {
    public final ArrayDeque tasks = new ArrayDeque();
    public final Executor executor;
    public final Object lock = new Object();
    /**
     * Non-null from the moment a task is handed to the executor until scheduleNext runs again;
     * null means the next execute starts its task at once.
     */
    public Runnable active;

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        synchronized (this.lock) {
            // add and poll make the queue first in, first out, so tasks run in the order execute
            // was called.
            this.tasks.add(new app.net.task.BackgroundTask2(11, command, this));
            if (this.active == null) {
                scheduleNext();
            }
        }
    }

    /**
     * Starts the next queued task, if any.
     */
    public void scheduleNext() {
        synchronized (this.lock) {
            this.active = (Runnable) this.tasks.poll();
            if (this.active != null) {
                this.executor.execute(this.active);
            }
        }
    }
}

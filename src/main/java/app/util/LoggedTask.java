/*
 * Wraps a subclass's execute so that a RuntimeException is logged with the class's simple name and
 * swallowed, and the running thread goes on. Errors still propagate, and run is final so no
 * subclass can skip the catch.
 */
package app.util;

/**
 * A task a SerialExecutor runs: run calls execute, and a failure is logged rather than thrown.
 */
public abstract class LoggedTask implements Runnable {
    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (RuntimeException e) {
            Logger.error("Task2", "Task failed: " + getClass().getSimpleName(), e);
        }
    }
}

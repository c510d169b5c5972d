/*
 * Holds one process-wide instance in shared, created when the class loads; the class has no other
 * state.
 */
package scheduling;

/**
 * Schedules background tasks; shared is the one the process uses.
 */
public final class TaskScheduler {
    public static final TaskScheduler shared = new TaskScheduler();
}

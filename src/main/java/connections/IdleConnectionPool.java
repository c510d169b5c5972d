/*
 * Holds the scheduler and time unit given at construction. Both are final, so a pool keeps the
 * same scheduler and unit for its whole life.
 */
package connections;

import java.util.concurrent.TimeUnit;

import scheduling.TaskScheduler;

/**
 * Keeps idle connections for reuse; scheduler runs its cleanup, and keep-alive times are counted
 * in timeUnit.
 */
public final class IdleConnectionPool {
    public final TaskScheduler scheduler;
    public final TimeUnit timeUnit;

    public IdleConnectionPool(TaskScheduler scheduler, TimeUnit timeUnit) {
        this.scheduler = scheduler;
        this.timeUnit = timeUnit;
    }
}

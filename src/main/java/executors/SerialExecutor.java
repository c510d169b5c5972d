/*
 * Holds the shared state of a thread-limited executor: its tag, its thread limit, a count of
 * threads taken and the set of running tasks.
 */
package executors;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Executor with a fixed number of threads: runningTasks holds the tasks in progress, and is null
 * once the executor has shut down. lock guards both it and threadsInUse.
 */
public final class SerialExecutor {
    public final Object lock = new Object();
    public final String tag;
    public final int totalThreads;
    public final AtomicInteger threadsInUse = new AtomicInteger();
    /**
     * Not final, because shutting down replaces it with null.
     */
    public HashSet<ExecutorTask> runningTasks = new HashSet<>();

    public SerialExecutor(String tag, int totalThreads) {
        this.tag = tag;
        this.totalThreads = totalThreads;
    }
}

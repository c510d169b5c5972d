/*
 * The platform's default factory builds each thread, which is then named with the current count
 * before the count goes up. Example: a count of 0 gives "thread-0", then "thread-1".
 */
package app.main;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Makes WorkTimer's threads, named "WorkManager-WorkTimer-thread-" plus a count that starts at
 * threadCount.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public int threadCount;

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = Executors.defaultThreadFactory().newThread(runnable);
        thread.setName("WorkManager-WorkTimer-thread-" + this.threadCount);
        this.threadCount++;
        return thread;
    }
}

/*
 * Wraps one fixed pool of daemon threads that is started on demand and can be stopped and started
 * again. setStatus, or setPriority, which only forwards to it, builds the pool; execute hands work
 * to it; awaitShutdown drains it. The executor field is volatile, so execute and isRunning, which
 * take no lock, read the latest pool once into a local. The named execute renames the worker for
 * the task's run and counts running tasks in activeThreads.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A named pool of worker threads that runs tasks while started. setStatus and setPriority both
 * start it with the given number of threads; awaitShutdown stops it.
 */
public final class SerialExecutor {
    public final String name;
    public volatile ExecutorService executor;
    /**
     * How many tasks given by name are running.
     */
    public final java.util.concurrent.atomic.AtomicInteger activeThreads = new java.util.concurrent.atomic.AtomicInteger();

    public SerialExecutor(String name) {
        this.name = name;
    }

    public synchronized void setStatus(int threads) {
        // A live pool is kept as it is, so a later call with another thread count changes nothing
        // until awaitShutdown has stopped the pool.
        if (executor == null || executor.isShutdown()) {
            // The thread count is at least one: both 0 and -3 give a single worker.
            executor = Executors.newFixedThreadPool(Math.max(1, threads), runnable -> {
                Thread thread = new Thread(TaskQueue.threadGroup, runnable, name);
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    public void setPriority(int threads) {
        setStatus(threads);
    }

    public boolean isRunning() {
        ExecutorService current = executor;
        return current != null && !current.isShutdown();
    }

    public void execute(Runnable task) {
        ExecutorService current = executor;
        if (current == null) {
            throw new IllegalStateException(name + " is not started");
        }
        current.execute(task);
    }

    /**
     * Runs the task on a thread that takes the task's name while it runs.
     */
    public void execute(String taskName, Runnable task) {
        execute(() -> {
            Thread thread = Thread.currentThread();
            String oldName = thread.getName();
            // The count goes up before the rename and comes down in finally, so a task that throws
            // still leaves both the count and the thread name restored.
            activeThreads.incrementAndGet();
            thread.setName(taskName);
            try {
                task.run();
            } finally {
                thread.setName(oldName);
                activeThreads.decrementAndGet();
            }
        });
    }

    /**
     * Lets queued tasks finish for up to graceMs, then interrupts them and waits up to forceMs.
     */
    public synchronized void awaitShutdown(long graceMs, long forceMs) {
        ExecutorService current = executor;
        if (current == null) {
            return;
        }
        current.shutdown();
        try {
            if (!current.awaitTermination(graceMs, TimeUnit.MILLISECONDS)) {
                current.shutdownNow();
                current.awaitTermination(forceMs, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            current.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}

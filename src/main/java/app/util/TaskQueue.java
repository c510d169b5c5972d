/*
 * Static entry points that run work on daemon threads in threadGroup, which SerialExecutor also
 * uses for its workers. post and submit share a cached pool that reuses idle threads and creates
 * new ones when all are busy. postAsync bypasses the pool and starts one new thread for each call.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs named tasks off the caller's thread, on threads of one shared group. post and submit queue
 * onto one worker pool; postAsync runs the task on a thread of its own.
 */
public class TaskQueue {
    public static final ThreadGroup threadGroup = new ThreadGroup("TaskQueue");

    public static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(threadGroup, runnable, "TaskQueue");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * The thread takes the task's name while it runs it.
     */
    public static void post(String name, Runnable task) {
        executor.execute(() -> {
            Thread.currentThread().setName(name);
            task.run();
        });
    }

    public static void submit(String name, Runnable task) {
        post(name, task);
    }

    public static void postAsync(String name, Runnable task) {
        Thread thread = new Thread(threadGroup, task, name);
        thread.setDaemon(true);
        thread.start();
    }
}

/*
 * Gives every thread it makes the same name, so the threads are told apart only by id; daemon
 * threads don't keep the JVM running once all other threads have ended.
 */
package executors;

import java.util.concurrent.ThreadFactory;

/**
 * Makes threads with the given name, daemon or not.
 */
public class SameNameThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public SameNameThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(daemon);
        return thread;
    }
}

/*
 * Builds each thread with a fixed name and background priority, then runs the task on it.
 */
package engine;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the background thread that cleans up collected resource references.
 */
public final class ReferenceThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(() -> {
            // Set inside the new thread, since setThreadPriority applies to the thread that calls
            // it.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, "glide-active-resources");
    }
}

/*
 * Static-only holder for the last-resort exception path; handle runs synchronously on the caller's
 * own thread.
 */
package app.coroutine.jobs;

import app.coroutine.CoroutineContext;

/**
 * Reports exceptions that no coroutine caught.
 */
public final class CoroutineExceptions {
    /**
     * Private, so the class is never instantiated.
     */
    private CoroutineExceptions() {
    }

    /**
     * Hands the exception to the current thread's uncaught exception handler.
     */
    public static void handle(CoroutineContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        // Java returns the thread's group here when no handler was set on the thread, so the
        // default group handling is reached.
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        // Java returns null only once the thread has terminated, and the exception is then
        // dropped.
        if (handler != null) {
            handler.uncaughtException(thread, exception);
        }
    }
}

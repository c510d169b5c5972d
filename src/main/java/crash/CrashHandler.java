/*
 * An uncaught-exception handler that chains to the handler it was built with, forwarding the
 * thread and throwable unchanged. instance is a static slot shared by all callers.
 */
package crash;

/**
 * Default uncaught-exception handler of the SDK; it passes every exception on to the handler
 * that was installed before it.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance;
    public final Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    /**
     * Sends crash reports kept from earlier runs. This handler keeps none, so there is nothing to
     * send.
     */
    public static void processPending() {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // With a null previous handler nothing happens here, so the exception reaches no further
        // handler.
        if (this.previousHandler != null) {
            this.previousHandler.uncaughtException(thread, throwable);
        }
    }
}

/*
 * Logging contract with level checks and several call styles: plain messages, origin-and-category
 * variants, origin-only trace and verbose, exception forms, and varargs forms.
 */
package app.log;

public interface Logger {

    boolean isDebugEnabled();
    boolean isErrorEnabled();

    void debug(String message);

    void errorWith(Object origin, Object category, String message);

    void infoWith(Object origin, Object category, String message);

    void warnWith(Object origin, Object category, String message);

    void traceWith(Object origin, String message);

    void verboseWith(Object origin, String message);

    void logTrace(Object object, String msg);

    void logMessage(String msg);

    void logException(Exception ex);

    void logWithCause(String msg, Throwable cause);

    void logInterrupted(InterruptedException e);

    /**
     * Takes any number of objects; how they are combined into output is left to the
     * implementation.
     */
    void errorAll(Object... messages);

    void infoAll(Object... messages);

    void logFormatted(String tag, Object... args);
}

/*
 * Turns every Logger call into one line of text and offers it to a queue shared with other
 * channels. Each method picks a level label and flattens its arguments with string concatenation
 * or Arrays.toString before calling record. No level is filtered, so every call adds an entry.
 * postInitialization is stored but not read here.
 */
package app.channel;

import app.log.Logger;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A logger that records each message, prefixed with its name and level, into a shared event
 * queue for replay once real logging is set up. Every level counts as enabled.
 */
public final class ChannelImpl implements Logger {
    public final String name;
    public final LinkedBlockingQueue queue;
    public final boolean postInitialization;

    public ChannelImpl(String name, LinkedBlockingQueue queue, boolean postInitialization) {
        this.name = name;
        this.queue = queue;
        this.postInitialization = postInitialization;
    }

    private void record(String level, Object message) {
        // Example: name "net" with debug("hi") queues "net DEBUG: hi". offer never blocks: on a
        // queue made with a capacity, a message that does not fit is dropped because the result is
        // ignored.
        queue.offer(name + " " + level + ": " + message);
    }

    @Override
    public boolean isDebugEnabled() {
        // Always true, so callers that check before building debug text always record it.
        return true;
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    @Override
    public void debug(String message) {
        record("DEBUG", message);
    }

    @Override
    public void errorWith(Object origin, Object category, String message) {
        // Parts are joined with spaces by concatenation, so a null origin or category shows as
        // "null".
        record("ERROR", origin + " " + category + " " + message);
    }

    @Override
    public void infoWith(Object origin, Object category, String message) {
        record("INFO", origin + " " + category + " " + message);
    }

    @Override
    public void warnWith(Object origin, Object category, String message) {
        record("WARN", origin + " " + category + " " + message);
    }

    @Override
    public void traceWith(Object origin, String message) {
        record("TRACE", origin + " " + message);
    }

    @Override
    public void verboseWith(Object origin, String message) {
        record("VERBOSE", origin + " " + message);
    }

    @Override
    public void logTrace(Object object, String msg) {
        // Same shape as traceWith: the object's text, a space, then the message.
        record("TRACE", object + " " + msg);
    }

    @Override
    public void logMessage(String msg) {
        record("INFO", msg);
    }

    @Override
    public void logException(Exception ex) {
        // Only the exception's toString is queued, so its stack trace is not kept.
        record("ERROR", ex);
    }

    @Override
    public void logWithCause(String msg, Throwable cause) {
        record("ERROR", msg + " " + cause);
    }

    @Override
    public void logInterrupted(InterruptedException e) {
        // Recorded at WARN; the thread's interrupt status is not restored here.
        record("WARN", e);
    }

    @Override
    public void errorAll(Object... messages) {
        // Arrays.toString gives bracketed, comma-separated text: errorAll("a", 1) records "ERROR:
        // [a, 1]" after the name.
        record("ERROR", Arrays.toString(messages));
    }

    @Override
    public void infoAll(Object... messages) {
        record("INFO", Arrays.toString(messages));
    }

    @Override
    public void logFormatted(String tag, Object... args) {
        // Example: logFormatted("t", 2, 3) queues the name, then "INFO: t [2, 3]".
        record("INFO", tag + " " + Arrays.toString(args));
    }
}

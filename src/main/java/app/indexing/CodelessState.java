/*
 * Static holders; appIndexingEnabled is volatile, so a change made on one thread is seen by the
 * others.
 */
package app.indexing;

/**
 * State of app indexing: the session id sent with each UI tree, and whether the server turned
 * indexing on.
 */
public final class CodelessState {
    public static String deviceSessionId;
    public static volatile boolean appIndexingEnabled;

    private CodelessState() {
    }
}

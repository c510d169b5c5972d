/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package connect;

/**
 * Connecting to a callback failed.
 */
public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }
}

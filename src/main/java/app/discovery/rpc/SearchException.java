/*
 * Both constructors only pass their arguments on to RuntimeException; the exception holds no state
 * of its own.
 */
package app.discovery.rpc;

/**
 * A registrar or discovery call that failed. It is unchecked, so explorer callbacks that look
 * devices up need not declare it.
 */
public class SearchException extends RuntimeException {
    public SearchException(String message) {
        super(message);
    }

    public SearchException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Unchecked exception that keeps any Throwable as its cause, letting checked errors pass through
 * methods that don't declare them.
 */
package app.error;

public final class WrappedRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -6468967874576651628L;

    public WrappedRuntimeException(Throwable th) {
        super(th);
    }
}

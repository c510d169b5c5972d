/*
 * Unchecked exception with no message or cause, since it declares no constructors.
 */
package app.error;

public final class EmptyRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -785314021592982715L;
}

/*
 * Unchecked exception carrying a public, mutable int code that stays 0 until a caller sets it.
 */
package app.error;

public final class RuntimeStatusError extends RuntimeException {
    private static final long serialVersionUID = 7906596804233893092L;
    public int code;
}

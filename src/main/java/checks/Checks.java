/*
 * Static argument checks. The private constructor keeps the class from being instantiated.
 */
package checks;

/**
 * Argument checks.
 */
public final class Checks {
    private Checks() {
    }

    /**
     * Throws NullPointerException with the message when the value is null, else returns it.
     */
    public static Object checkNotNull(Object value, String message) {
        // Returning the value lets a caller check and assign in one expression.
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}

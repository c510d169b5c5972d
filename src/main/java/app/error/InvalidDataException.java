/*
 * Checked exception carrying a numeric error code and an optional message; callers read the public
 * code field to tell failures apart.
 */
package app.error;

public class InvalidDataException extends Exception {

    private static final long serialVersionUID = 3731842424390998726L;
    public int code;

    public InvalidDataException(int i) {
        this.code = i;
    }

    public InvalidDataException(int i, String str) {
        super(str);
        this.code = i;
    }

    /**
     * When built from a cause, code stays at its default of 0.
     */
    public InvalidDataException(Throwable th) {
        super(th);
    }
}

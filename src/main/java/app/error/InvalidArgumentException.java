/*
 * Builds an InvalidDataException from the fixed code 1002 and the caller's message.
 */
package app.error;

public final class InvalidArgumentException extends InvalidDataException {
    private static final long serialVersionUID = -9016496369828887591L;

    public InvalidArgumentException(String str) {
        super(1002, str);
    }
}

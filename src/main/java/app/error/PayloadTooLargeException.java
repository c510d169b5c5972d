/*
 * Takes no arguments and always passes code 1009 and one fixed message to InvalidDataException.
 */
package app.error;

public final class PayloadTooLargeException extends InvalidDataException {

    private static final long serialVersionUID = 6908339749836826785L;

    public PayloadTooLargeException() {
        super(1009, "Payloadsize is to big...");
    }
}

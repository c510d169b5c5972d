/*
 * Two constructors: one pairs the caller's message with code 1002, and the other passes only a
 * caller-chosen code to InvalidDataException.
 */
package app.error;

public final class ProtocolVersionException extends InvalidDataException {
    private static final long serialVersionUID = -1426533877490484964L;

    public ProtocolVersionException(String str) {
        super(1002, str);
    }

    public ProtocolVersionException(int i) {
        super(i);
    }
}

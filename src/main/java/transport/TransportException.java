package transport;

/**
 * A transport failed; type says how (1 not open, 4 end of file, or a WPT code).
 */
public class TransportException extends Exception {
    public final int type;

    public TransportException(String message) {
        this(0, message);
    }

    public TransportException(int type, String message) {
        super(message);
        this.type = type;
    }
}

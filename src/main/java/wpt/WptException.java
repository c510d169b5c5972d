package wpt;

import transport.TransportException;

/**
 * A platform transport error with its code (1001 pool full, 1002 busy, 1006 callback gone); the
 * code is also the exception's type.
 */
public class WptException extends TransportException {
    public final int code;

    public WptException(int code) {
        super(code, "WPT error " + code);
        this.code = code;
    }
}

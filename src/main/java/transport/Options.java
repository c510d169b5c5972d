package transport;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Options of an encoder: the streams it reads from and writes to, and its flags.
 */
public final class Options {
    public final int flags;
    public InputStream input;
    public OutputStream output;

    public Options(int flags) {
        this.flags = flags;
    }
}

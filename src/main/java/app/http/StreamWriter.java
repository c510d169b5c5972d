package app.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an HTTP response.
 *
 */
public interface StreamWriter {
    /**
     * Writes the response to an output stream.
     *
     * @param out
     *            Output stream.
     * @return Returns true if the response was written.
     */
    public boolean writeTo(OutputStream out) throws IOException;
}

/*
 * Writes each byte array straight to options.output; an IOException from that stream reaches the
 * caller unchanged.
 */
package encoding;

import java.io.IOException;

import transport.Options;

/**
 * Writes encoded bytes to the output of its options.
 */
public final class Encoder {
    public final Options options;

    public Encoder(Options options) {
        this.options = options;
    }

    public void write(byte[] bytes) throws IOException {
        options.output.write(bytes);
    }
}

/*
 * Wraps DER bytes and, after a minimal length check, returns them unchanged as an Encodable that
 * re-emits them.
 */
package app.asn1;

import java.io.IOException;

/**
 * Reads one DER-encoded value; the value keeps its encoding as read.
 */
public final class AsnReader {
    public final byte[] data;

    public AsnReader(byte[] data) {
        this.data = data;
    }

    public Encodable readObject() throws IOException {
        // Fewer than two bytes cannot hold both a tag and a length.
        if (data == null || data.length < 2) {
            throw new IOException("truncated DER value");
        }
        byte[] copy = data.clone();
        // Copies once at read and again on every encode, so neither data nor callers can change
        // the kept bytes.
        return () -> copy.clone();
    }
}

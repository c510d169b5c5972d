/*
 * Keeps its own copy of a DER name that passed a minimal check.
 */
package app.principal;

import java.io.IOException;

/**
 * A principal's DER-encoded name; it must be a SEQUENCE.
 */
public final class PrincipalName {
    public final byte[] encoded;

    public PrincipalName(byte[] encoded) throws IOException {
        // Needs at least two bytes starting with the SEQUENCE tag 0x30; the length bytes are not
        // checked.
        if (encoded == null || encoded.length < 2 || encoded[0] != 0x30) {
            throw new IOException("not a DER name");
        }
        this.encoded = encoded.clone();
    }
}

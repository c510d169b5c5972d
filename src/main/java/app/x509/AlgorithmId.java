/*
 * DER-encodes an algorithm identifier as a SEQUENCE that holds the OID's encoding followed by a
 * NULL.
 */
package app.x509;

import app.asn1.Encodable;
import app.asn1.ObjectId;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A signature algorithm identifier: its OID with NULL parameters.
 */
public final class AlgorithmId implements Encodable {
    public final ObjectId algorithm;

    public AlgorithmId(ObjectId algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public byte[] encode() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(algorithm.encode());
        // 05 00 is the DER NULL for the parameters field, and it is always written here.
        out.write(new byte[]{0x05, 0x00});
        return Encodable.frame(0x30, out.toByteArray());
    }
}

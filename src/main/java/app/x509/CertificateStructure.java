/*
 * A thin wrapper: encode re-encodes the wrapped value through toPrimitive, so the output is
 * exactly that value's encoding, with no checks on its structure.
 */
package app.x509;

import app.asn1.Encodable;

import java.io.IOException;

/**
 * A whole certificate: the signed part, the algorithm and the signature.
 */
public final class CertificateStructure implements Encodable {
    public final Encodable value;

    public CertificateStructure(Encodable value) {
        this.value = value;
    }

    public static CertificateStructure getInstance(Encodable value) {
        return new CertificateStructure(value);
    }

    @Override
    public byte[] encode() throws IOException {
        return value.toPrimitive().encode();
    }
}

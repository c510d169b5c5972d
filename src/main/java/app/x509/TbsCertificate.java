/*
 * A thin wrapper over an Encodable; encode re-encodes it through toPrimitive, adding nothing and
 * checking nothing about the to-be-signed structure.
 */
package app.x509;

import app.asn1.Encodable;

import java.io.IOException;

/**
 * The to-be-signed part of a certificate.
 */
public final class TbsCertificate implements Encodable {
    public final Encodable value;

    public TbsCertificate(Encodable value) {
        this.value = value;
    }

    public static TbsCertificate getInstance(Encodable value) {
        return new TbsCertificate(value);
    }

    @Override
    public byte[] encode() throws IOException {
        return value.toPrimitive().encode();
    }
}

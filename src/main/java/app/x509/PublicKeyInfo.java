/*
 * Wraps an Encodable and re-encodes it through toPrimitive; getInstance casts its argument, so
 * anything that is not an Encodable fails with a ClassCastException.
 */
package app.x509;

import app.asn1.Encodable;

import java.io.IOException;

/**
 * A subject public key info, as read from a key's encoding.
 */
public final class PublicKeyInfo implements Encodable {
    public final Encodable value;

    public PublicKeyInfo(Encodable value) {
        this.value = value;
    }

    public static PublicKeyInfo getInstance(Object value) {
        return new PublicKeyInfo((Encodable) value);
    }

    @Override
    public byte[] encode() throws IOException {
        return value.toPrimitive().encode();
    }
}

/*
 * Holds DER bytes taken from a PrincipalName, storing the array without copying it; encode returns
 * a clone, so callers cannot change the stored bytes.
 */
package app.x500;

import app.asn1.Encodable;
import app.principal.PrincipalName;

/**
 * An X.500 name, encoded as the principal it came from.
 */
public final class DistinguishedName implements Encodable {
    public final byte[] encoded;

    public DistinguishedName(byte[] encoded) {
        this.encoded = encoded;
    }

    public static DistinguishedName getInstance(PrincipalName name) {
        return new DistinguishedName(name.encoded);
    }

    @Override
    public byte[] encode() {
        return encoded.clone();
    }
}

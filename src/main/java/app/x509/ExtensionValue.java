/*
 * An immutable pair of a critical flag and value bytes; Extensions.encode writes the bytes as an
 * OCTET STRING.
 */
package app.x509;

import asn1.ByteArraySource;

/**
 * A certificate extension's value: whether it is critical, and its encoded bytes.
 */
public class ExtensionValue {
    public final boolean critical;
    public final ByteArraySource value;

    public ExtensionValue(boolean critical, ByteArraySource value) {
        this.critical = critical;
        this.value = value;
    }
}

/*
 * An ExtensionValue under another type name; Extensions.get builds one from a stored value's
 * critical flag and bytes.
 */
package app.x509;

import app.asn1.ObjectIdKey;

import asn1.ByteArraySource;

/**
 * One extension of a certificate's extension set.
 */
public final class Extension extends ExtensionValue {
    /**
     * subjectAltName.
     */
    public static final ObjectIdKey ALT_NAME = new ObjectIdKey("2.5.29.17");

    public Extension(boolean critical, ByteArraySource value) {
        super(critical, value);
    }
}

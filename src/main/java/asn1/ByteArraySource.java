/*
 * Wraps a byte array and keeps its own copy, taken at construction.
 */
package asn1;

/**
 * An octet string: the encoded bytes it holds.
 */
public final class ByteArraySource {
    public final byte[] bytes;

    public ByteArraySource(byte[] bytes) {
        this.bytes = bytes.clone();
    }
}

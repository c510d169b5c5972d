/*
 * Keeps an extension value as raw bytes plus a pad-bit count, both fixed at construction for
 * subclasses to use.
 */
package extensions;

/**
 * Certificate extension whose value is a bit string: its bytes and the count of unused bits in
 * the last byte.
 */
public abstract class BinaryExtension {
    public final byte[] value;
    public final int padBits;

    public BinaryExtension(byte[] value, int padBits) {
        this.value = value;
        this.padBits = padBits;
    }
}

/*
 * Stores a string-valued extension as a byte array of the same length.
 */
package extensions;

/**
 * Certificate extension whose value is a string, kept as its bytes, one byte per char.
 */
public abstract class StringExtension {
    public final byte[] value;

    public StringExtension(String str) {
        byte[] bytes = new byte[str.length()];
        for (int i = 0; i < bytes.length; i++) {
            // The cast keeps only the low 8 bits, so chars above 0xFF lose their high byte, while
            // ASCII text is unchanged.
            bytes[i] = (byte) str.charAt(i);
        }
        this.value = bytes;
    }
}

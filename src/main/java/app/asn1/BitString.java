/*
 * Builds the DER encoding of a BIT STRING, whose contents start with one byte holding the
 * unused-bit count.
 */
package app.asn1;

/**
 * An ASN.1 BIT STRING: the bytes and the count of unused bits in the last one.
 */
public final class BitString implements Encodable {
    public final byte[] data;
    public final int padBits;

    public BitString(byte[] data, int padBits) {
        // Copied, so later changes to the caller's array do not alter the encoding.
        this.data = data.clone();
        this.padBits = padBits;
    }

    @Override
    public byte[] encode() {
        byte[] contents = new byte[data.length + 1];
        // Example: data {A0} with padBits 5 encodes as 03 02 05 A0.
        contents[0] = (byte) padBits;
        System.arraycopy(data, 0, contents, 1, data.length);
        return Encodable.frame(0x03, contents);
    }
}

/*
 * Holds an INTEGER's content bytes and frames them with tag 02.
 */
package app.asn1;

import java.math.BigInteger;

/**
 * An ASN.1 INTEGER: its two's-complement bytes.
 */
public final class IntegerValue implements Encodable {
    public byte[] bytes;

    /**
     * Leaves bytes null, so encode throws NullPointerException until bytes is set.
     */
    public IntegerValue() {
    }

    public IntegerValue(long value) {
        // BigInteger gives minimal two's-complement bytes: 128 becomes 00 80, encoded as 02 02 00
        // 80.
        this.bytes = BigInteger.valueOf(value).toByteArray();
    }

    @Override
    public byte[] encode() {
        return Encodable.frame(0x02, bytes);
    }
}

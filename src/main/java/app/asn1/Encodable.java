/*
 * Lets ASN.1 values produce their DER bytes. frame adds the tag and length header around contents.
 * concat joins the encodings of a list's items, each taken in its toPrimitive form, for
 * constructed values such as Sequence.
 */
package app.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A value that has an ASN.1 encoding.
 */
public interface Encodable {
    /**
     * The DER encoding.
     */
    byte[] encode() throws IOException;

    /**
     * The value in its encodable form; a value that encodes itself is its own.
     */
    default Encodable toPrimitive() {
        return this;
    }

    /**
     * DER framing: the tag, the definite length, then the contents.
     */
    static byte[] frame(int tag, byte[] contents) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = contents.length;
        // Short form: a length under 128 fits in one byte.
        if (length < 128) {
            out.write(length);
        } else {
            // Long form: count the length's bytes, write 0x80 plus that count, then the bytes high
            // to low. Length 300 (0x012C) gives 82 01 2C.
            int count = 0;
            for (int l = length; l > 0; l >>= 8) {
                count++;
            }
            out.write(0x80 | count);
            for (int i = count - 1; i >= 0; i--) {
                // write(int) keeps only the low 8 bits, so each shift yields one length byte.
                out.write(length >> (8 * i));
            }
        }
        out.write(contents, 0, length);
        return out.toByteArray();
    }

    /**
     * The encodings of the items, one after the other.
     */
    static byte[] concat(Iterable items) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object item : items) {
            // Throws ClassCastException if an item is not an Encodable.
            out.write(((Encodable) item).toPrimitive().encode());
        }
        return out.toByteArray();
    }
}

/*
 * Wraps a value's encoding under a context-specific tag, either around it or in place of its own
 * tag byte.
 */
package app.asn1;

import java.io.IOException;

/**
 * A context-tagged value: explicit tagging wraps the value's whole encoding, implicit tagging
 * replaces its tag.
 */
public final class TaggedObject implements Encodable {
    public final boolean explicit;
    public final int tag;
    public final Encodable value;

    public TaggedObject(boolean explicit, int tag, Encodable value) {
        this.explicit = explicit;
        this.tag = tag;
        this.value = value;
    }

    @Override
    public byte[] encode() throws IOException {
        byte[] inner = value.toPrimitive().encode();
        if (explicit) {
            // 0xa0 marks context-specific and constructed, so tag 1 gives an outer A1 header.
            return Encodable.frame(0xa0 | tag, inner);
        }
        // Keeps only the inner tag's constructed bit and sets the context class: INTEGER 02 tagged
        // 0 becomes 80, SEQUENCE 30 becomes A0. The length and contents stay as they were.
        inner[0] = (byte) ((inner[0] & 0x20) | 0x80 | tag);
        return inner;
    }
}

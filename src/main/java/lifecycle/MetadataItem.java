/*
 * Locates the fields of one flatbuffers table in a buffer.
 */
package lifecycle;

import java.nio.ByteBuffer;

/**
 * One emoji's metadata: a flatbuffers table at position in buffer. Field 4 is its id, field 16
 * the vector of its codepoints.
 */
public class MetadataItem {
    public ByteBuffer buffer;
    public int position;

    public MetadataItem(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /** Where field vtableOffset sits, relative to position, or 0 when the table lacks it. */
    public int offset(int vtableOffset) {
        // The table starts with a signed offset back to its vtable, whose first short is its byte
        // length; a field past that length, like 16 in a 12-byte vtable, is absent.
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}

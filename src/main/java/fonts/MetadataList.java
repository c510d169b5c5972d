/*
 * Reads field positions out of a flatbuffers table held in buffer.
 */
package fonts;

import java.nio.ByteBuffer;

/**
 * The emoji metadata list: a flatbuffers table at position in buffer.
 */
public class MetadataList {
    public ByteBuffer buffer;
    public int position;

    public MetadataList(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /** Where field vtableOffset sits, relative to position, or 0 when the table lacks it. */
    public int offset(int vtableOffset) {
        // Example: if position 100 holds 12, the vtable sits at 88; if the short at 88 is 8, a
        // vtableOffset of 4 reads the short at 92, and an offset of 8 or more gives 0.
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}

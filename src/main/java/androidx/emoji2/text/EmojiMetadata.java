/*
 * Navigates offset-linked tables stored in the repository's ByteBuffer. A field slot holds a
 * relative int that points to a vector; the vector's length int is followed by 4-byte entries, and
 * each entry is a relative offset to a table. getMetadataItem follows this chain by index to reach
 * this emoji's item, and the codepoint methods read the item's field 16 vector the same way.
 */
package androidx.emoji2.text;

import java.nio.ByteBuffer;

import app.core.ComponentHolder;
import fonts.MetadataList;
import lifecycle.MetadataItem;

/**
 * One emoji of a metadata repository (a ComponentHolder whose first is the MetadataList):
 * getMetadataItem() reads its metadata item, getCodepointsLength() its number of codepoints.
 */
public class EmojiMetadata {
    public final ComponentHolder repo;
    public final int index;

    public EmojiMetadata(ComponentHolder repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    /** Entry index of the list's metadata vector (field 6). */
    public MetadataItem getMetadataItem() {
        MetadataList list = (MetadataList) repo.first;
        ByteBuffer buffer = list.buffer;
        // offset(6) is relative to the table, so adding list.position gives the absolute position
        // of the slot in the buffer.
        int field = list.offset(6) + list.position;
        // Example: a slot at 100 holding 20 puts the vector at 120. Its length int takes bytes 120
        // to 123, so index 2's entry sits at 120 + 4 + 8 = 132.
        int element = field + buffer.getInt(field) + 4 + index * 4;
        // Entries are relative, so the item table starts at the entry's position plus the int
        // stored there.
        return new MetadataItem(buffer, element + buffer.getInt(element));
    }

    /** Number of codepoints of this emoji. */
    public int getCodepointsLength() {
        MetadataItem item = getMetadataItem();
        int offset = item.offset(16);
        // An offset of 0 means field 16 is absent, which is read as zero codepoints.
        if (offset == 0) {
            return 0;
        }
        int field = offset + item.position;
        // The vector's first int is its length.
        return item.buffer.getInt(field + item.buffer.getInt(field));
    }

    /** The codepoint at position i of this emoji. */
    public int codepointAt(int i) {
        MetadataItem item = getMetadataItem();
        int field = item.offset(16) + item.position;
        // Codepoints follow the length int, 4 bytes each, so index i sits at 4 + i * 4 past the
        // vector start.
        return item.buffer.getInt(field + item.buffer.getInt(field) + 4 + i * 4);
    }
}

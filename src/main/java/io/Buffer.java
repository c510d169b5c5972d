/*
 * Byte store whose array may be longer than size: write grows it, copyTo appends a range to
 * another buffer, and clear resets only size.
 */
package io;

import java.util.Arrays;

/**
 * A growable byte buffer: data holds the bytes, size counts them.
 */
public class Buffer {
    public byte[] data = new byte[0];
    public long size;

    /** Appends byteCount of the bytes from offset on to out. */
    public Buffer copyTo(Buffer out, long offset, long byteCount) {
        if (offset < 0 || byteCount < 0 || offset + byteCount > size) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
        out.write(data, (int) offset, (int) byteCount);
        return this;
    }

    public void write(byte[] source, int offset, int count) {
        int size = (int) this.size;
        if (data.length < size + count) {
            // Growth at least doubles: size 10, count 5 and capacity 12 give a new array of
            // max(15, 20) = 20.
            data = Arrays.copyOf(data, Math.max(size + count, size * 2));
        }
        System.arraycopy(source, offset, data, size, count);
        this.size = size + count;
    }

    public void clear() {
        size = 0;
    }
}

package C5;

import java.util.Arrays;

/**
 * A growable byte buffer: a holds the bytes, b counts them.
 */
public class j_2 {
    public byte[] a = new byte[0];
    public long b;

    /** Appends byteCount of the bytes from offset on to out. */
    public j_2 m(j_2 out, long offset, long byteCount) {
        if (offset < 0 || byteCount < 0 || offset + byteCount > b) {
            throw new ArrayIndexOutOfBoundsException("size=" + b + " offset=" + offset + " byteCount=" + byteCount);
        }
        out.write(a, (int) offset, (int) byteCount);
        return this;
    }

    public void write(byte[] source, int offset, int count) {
        int size = (int) b;
        if (a.length < size + count) {
            a = Arrays.copyOf(a, Math.max(size + count, size * 2));
        }
        System.arraycopy(source, offset, a, size, count);
        b = size + count;
    }

    public void clear() {
        b = 0;
    }
}

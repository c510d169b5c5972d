/*
 * Keeps returned arrays in a list and hands them out again, matched by exact array class and
 * minimum length. Both methods synchronize on the pool.
 */
package buffers;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Hands out arrays and takes them back for reuse.
 */
public final class BufferPool {
    public final ArrayList<Object> free = new ArrayList<>();

    /**
     * An array of arrayType with at least size elements, from the pool when one fits.
     */
    public synchronized Object obtain(Class<?> arrayType, int size) {
        for (int i = 0; i < this.free.size(); i++) {
            Object array = this.free.get(i);
            // The first fit wins: a request for 10 ints can return a recycled int[16].
            if (array.getClass() == arrayType && Array.getLength(array) >= size) {
                this.free.remove(i);
                return array;
            }
        }
        // A new array has exactly size elements, and arrayType must be an array class.
        return Array.newInstance(arrayType.getComponentType(), size);
    }

    public synchronized void recycle(Object array) {
        this.free.add(array);
    }
}

/*
 * Holds a helper that drains a source within a time budget.
 */
package io;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Stream helpers.
 */
public final class Sources {
    /**
     * Reads and drops the rest of source for at most 100 units of unit; true when its end was
     * reached in time.
     */
    public static boolean discard(Source source, TimeUnit unit) {
        // With MILLISECONDS the budget is 100 ms. Reads go in 8192-byte steps, and the buffer is
        // cleared each round, so it never holds more than one read.
        long deadline = System.nanoTime() + unit.toNanos(100);
        Buffer skipped = new Buffer();
        try {
            while (System.nanoTime() < deadline) {
                if (source.read(skipped, 8192) == -1) {
                    return true;
                }
                skipped.clear();
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }
}

package o5;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import C5.N_2;
import C5.j_2;

/**
 * Stream helpers.
 */
public final class b_2 {
    /**
     * Reads and drops the rest of source for at most 100 units of unit; true when its end was
     * reached in time.
     */
    public static boolean h(N_2 source, TimeUnit unit) {
        long deadline = System.nanoTime() + unit.toNanos(100);
        j_2 skipped = new j_2();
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

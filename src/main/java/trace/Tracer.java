/*
 * Thin wrappers over android.os.Trace; each beginSection must be paired with an endSection on the
 * same thread.
 */
package trace;

import android.os.Trace;

/**
 * Named sections in the system trace.
 */
public final class Tracer {
    private Tracer() {
    }

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection() {
        Trace.endSection();
    }
}

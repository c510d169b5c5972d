/*
 * A mutable static int that starts at zero; any code may set it.
 */
package trace;

/**
 * Which trace categories are on.
 */
public final class TraceFlags {
    public static int value;

    private TraceFlags() {
    }
}

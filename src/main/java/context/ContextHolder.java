/*
 * A single shared raw ThreadLocal, so each thread sees only the value it set itself.
 */
package context;

/**
 * The transport of the call the current thread is serving, if any.
 */
public final class ContextHolder {
    public static final ThreadLocal CURRENT = new ThreadLocal();

    private ContextHolder() {
    }
}

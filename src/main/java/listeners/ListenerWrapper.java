/*
 * Gives a listener value equality, so wrappers work as set or map keys; two wrappers of null are
 * equal and hash to 0.
 */
package listeners;

import java.util.Objects;

/**
 * Wraps a listener; two wrappers are equal when they wrap equal listeners.
 */
public final class ListenerWrapper {
    public final Object listener;

    public ListenerWrapper(Object listener) {
        this.listener = listener;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListenerWrapper && Objects.equals(listener, ((ListenerWrapper) o).listener);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(listener);
    }
}

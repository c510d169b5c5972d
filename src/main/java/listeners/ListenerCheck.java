/*
 * Null check run on a listener before it is used, so a null fails at once.
 */
package listeners;

/**
 * Checks a listener before it is called.
 */
public final class ListenerCheck {
    /** Throws NullPointerException when listener is null. */
    public static void verify(Object listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
    }
}

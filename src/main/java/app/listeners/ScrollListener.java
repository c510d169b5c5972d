/*
 * Stores the owner and kind it is built with and nothing else; only the kind value tells its roles
 * apart.
 */
package app.listeners;

/**
 * A listener whose kind picks its role; it keeps the owner it was made for. Kind 12 belongs to a
 * known-device store.
 */
public final class ScrollListener {
    public final Object owner;
    public final int kind;

    public ScrollListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}

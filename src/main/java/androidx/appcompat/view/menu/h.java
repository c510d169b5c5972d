package androidx.appcompat.view.menu;

/**
 * A cascading menu popup's state: A is set while a submenu is being closed on purpose, so that
 * it closes at once.
 */
public final class h {
    public boolean A;
}

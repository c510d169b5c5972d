/*
 * A single mutable flag, false by default, with no behavior attached to it here.
 */
package androidx.appcompat.view.menu;

/**
 * A cascading menu popup's state: shouldCloseImmediately is set while a submenu is being closed
 * on purpose, so that it closes at once.
 */
public final class CascadingMenuState {
    public boolean shouldCloseImmediately;
}

/*
 * Two callbacks typed to WindowMenuBuilder, so only menus of that subclass are passed to them.
 */
package androidx.appcompat.view.menu;

/**
 * Told when a menu opens a submenu (onOpenSubMenu, true when handled) and when a menu closes.
 */
public interface MenuCallback {
    boolean onOpenSubMenu(WindowMenuBuilder menu);

    void onCloseMenu(WindowMenuBuilder menu, boolean allMenusAreClosing);
}

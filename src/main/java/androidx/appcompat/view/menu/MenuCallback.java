package androidx.appcompat.view.menu;

/**
 * Told when a menu opens a submenu (j, true when handled) and when a menu closes.
 */
public interface MenuCallback {
    boolean j(WindowMenuBuilder menu);

    void onCloseMenu(WindowMenuBuilder menu, boolean allMenusAreClosing);
}

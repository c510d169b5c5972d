package androidx.appcompat.view.menu;

/**
 * Told when a menu opens a submenu (j, true when handled) and when a menu closes.
 */
public interface z_2 {
    boolean j(n_2 menu);

    void onCloseMenu(n_2 menu, boolean allMenusAreClosing);
}

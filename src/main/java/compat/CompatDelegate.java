/*
 * Closes an appcompat menu, then reports the closing to the window callback as the support action
 * bar panel.
 */
package compat;

import android.view.Window;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.MenuBuilder;

/**
 * An activity's compat delegate: its window, and the menus it closes.
 */
public class CompatDelegate {
    public Window window;

    /**
     * Closes menu and tells the window it closed.
     */
    public void closeMenu(MenuBuilder menu) {
        menu.close();
        // The window may be unset and may have no callback; in either case the menu is still
        // closed and no notification is sent.
        Window.Callback callback = this.window != null ? this.window.getCallback() : null;
        if (callback != null) {
            callback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
        }
    }
}

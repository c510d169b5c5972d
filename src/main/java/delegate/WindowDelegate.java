/*
 * closePanel marks a panel closed. When asked, and only if the panel was open, it goes through
 * callOnPanelClosed to report the closing to the window callback.
 */
package delegate;

import android.view.Menu;
import android.view.Window;

/**
 * An activity's window delegate: its window, its panels, and whether it has an action bar or
 * has been destroyed.
 */
public class WindowDelegate {
    public Window window;
    public PanelState[] panels;
    public boolean hasActionBar;
    public boolean isDestroyed;

    /**
     * Tells the window callback that the panel closed, unless the delegate is destroyed.
     */
    public void callOnPanelClosed(int featureId, PanelState panel, Menu menu) {
        // A null menu falls back to the panel's own menu, which is why closePanel can pass null.
        if (menu == null && panel != null) {
            menu = panel.menu;
        }
        Window.Callback callback = this.window != null ? this.window.getCallback() : null;
        // Nothing is reported when there is no window, no callback, a destroyed delegate, or still
        // no menu after the fallback.
        if (callback != null && !this.isDestroyed && menu != null) {
            callback.onPanelClosed(featureId, menu);
        }
    }

    /**
     * Closes panel; with doCallback the window callback is told it closed.
     */
    public void closePanel(PanelState panel, boolean doCallback) {
        // The open check runs before isOpen is cleared, so closing an already closed panel never
        // reports a second time.
        if (doCallback && panel.isOpen) {
            callOnPanelClosed(panel.featureId, panel, null);
        }
        panel.isOpen = false;
    }
}

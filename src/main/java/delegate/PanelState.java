/*
 * A panel's featureId is fixed at construction, while its menu and open flag change as the panel
 * is used.
 */
package delegate;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * A window panel: its feature id and the menu it shows.
 */
public final class PanelState {
    public final int featureId;
    public MenuBuilder menu;
    public boolean isOpen;

    /**
     * A new panel starts with no menu and isOpen false, the field defaults.
     */
    public PanelState(int featureId) {
        this.featureId = featureId;
    }
}

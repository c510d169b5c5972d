/*
 * Holds one reference of any type in its public, mutable menu field.
 */
package menus;

/**
 * Hover handling of a cascading menu popup: menu is the popup whose open submenus it closes.
 */
public final class MenuPopupHolder {
    public Object menu;
}

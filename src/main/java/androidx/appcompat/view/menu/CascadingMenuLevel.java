/*
 * A mutable holder of one level's menu; menu is null until assigned.
 */
package androidx.appcompat.view.menu;

/**
 * One open level of a cascading menu popup: menu is the menu shown at that level.
 */
public final class CascadingMenuLevel {
    public MenuBuilder menu;
}

/*
 * A holder that pairs a DecorToolbar with a Window.Callback. Both fields are public, stay null
 * until callers assign them, and the class has no behavior of its own.
 */
package actionbar;

import android.view.Window;

/**
 * An action bar backed by a toolbar: the toolbar wrapper and the window callback its menus report
 * to.
 */
public class ToolbarActionHost {
    public DecorToolbar decorToolbar;
    public Window.Callback windowCallback;
}

/*
 * A plain holder whose only state is the public toolbar field, which callers set.
 */
package actionbar;

import androidx.appcompat.widget.Toolbar;

/**
 * Wraps the toolbar that serves as an action bar.
 */
public class DecorToolbar {
    public Toolbar toolbar;
}

/*
 * Adapts a support action mode to the platform ActionMode type through SupportActionModeWrapper.
 * It also keeps the support mode in a final public field, so callers can reach it without
 * unwrapping.
 */
package actionmode;

import android.content.Context;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportActionModeWrapper;

/**
 * A platform action mode wrapping supportMode, the support action mode it stands for.
 */
public class Callback extends SupportActionModeWrapper {
    public final ActionMode supportMode;

    public Callback(Context context, ActionMode supportMode) {
        super(context, supportMode);
        this.supportMode = supportMode;
    }
}

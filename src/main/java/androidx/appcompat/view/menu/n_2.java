package androidx.appcompat.view.menu;

import android.content.Context;

/**
 * A menu built by the app's windows and action modes.
 */
public class n_2 extends MenuBuilder {
    public n_2(Context context) {
        super(context);
    }
}

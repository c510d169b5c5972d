/*
 * A MenuBuilder subclass that adds only a distinct type; its constructor just forwards the
 * context.
 */
package androidx.appcompat.view.menu;

import android.content.Context;

/**
 * A menu built by the app's windows and action modes.
 */
public class WindowMenuBuilder extends MenuBuilder {
    public WindowMenuBuilder(Context context) {
        super(context);
    }
}

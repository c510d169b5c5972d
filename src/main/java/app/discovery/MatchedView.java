/*
 * Pairs a matched view with its key while still letting the view be garbage collected once nothing
 * else holds it.
 */
package app.discovery;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A view a codeless path matched, weakly held, with its map key.
 */
public final class MatchedView {
    public final WeakReference<View> view;
    public final String mapKey;

    public MatchedView(View view, String mapKey) {
        this.view = new WeakReference<>(view);
        this.mapKey = mapKey;
    }

    /**
     * Returns null once the view has been collected, so callers must check.
     */
    public View getView() {
        return view.get();
    }
}

package com.facebook.appevents;

import com.facebook.internal.k_2;

/**
 * Enables one app-events feature, chosen by kind, once it is known to be enabled.
 */
public final class n_2 implements k_2 {
    public static final boolean[] enabledFeatures = new boolean[4];
    public final int kind;

    public n_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void r(boolean enabled) {
        if (enabled) {
            enabledFeatures[this.kind] = true;
        }
    }
}

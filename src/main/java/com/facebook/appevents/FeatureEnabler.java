/*
 * Marks enabledFeatures[kind] on a true answer; a false answer never clears a flag already set.
 */
package com.facebook.appevents;

import com.facebook.internal.FeatureManager;

/**
 * Enables one app-events feature, chosen by kind, once it is known to be enabled.
 */
public final class FeatureEnabler implements FeatureManager.Callback {
    public static final boolean[] enabledFeatures = new boolean[4];
    public final int kind;

    public FeatureEnabler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onCompleted(boolean enabled) {
        if (enabled) {
            // kind must be 0 to 3; outside that range a true answer throws
            // ArrayIndexOutOfBoundsException.
            enabledFeatures[this.kind] = true;
        }
    }
}

/*
 * Reuses the kind-keyed base policy and adds a feature-check callback. onCompleted acts only when
 * kind is 29 and the result is true, and ignores every other kind or a false result.
 */
package jobs;

import com.facebook.appevents.suggestedevents.SuggestedEventsManager;

import com.facebook.internal.FeatureManager;

/**
 * The same kind-picked policy object as core.BackoffPolicy, under the name the platform jobs use;
 * as a feature callback, kind 29 turns suggested events on once the feature is enabled.
 */
public final class BackoffPolicy extends core.BackoffPolicy implements FeatureManager.Callback {
    public BackoffPolicy(int kind) {
        super(kind);
    }

    @Override
    public void onCompleted(boolean enabled) {
        if (kind == 29 && enabled) {
            SuggestedEventsManager.enable();
        }
    }
}

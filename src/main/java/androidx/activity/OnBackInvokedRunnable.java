/*
 * Adapts a Runnable to the platform's OnBackInvokedCallback, so every back event delivered to this
 * callback runs the same action fixed at construction.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

/**
 * Platform back callback that runs the action it is handed.
 */
public final class OnBackInvokedRunnable implements OnBackInvokedCallback {
    public final Runnable action;

    public OnBackInvokedRunnable(Runnable action) {
        this.action = action;
    }

    @Override
    public void onBackInvoked() {
        this.action.run();
    }
}

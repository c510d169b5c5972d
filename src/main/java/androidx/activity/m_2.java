package androidx.activity;

import android.window.OnBackInvokedCallback;

/**
 * Platform back callback that runs the action it is handed.
 */
public final class m_2 implements OnBackInvokedCallback {
    public final Runnable action;

    public m_2(Runnable action) {
        this.action = action;
    }

    @Override
    public void onBackInvoked() {
        this.action.run();
    }
}

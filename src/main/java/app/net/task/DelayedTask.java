/*
 * One Runnable class runs several small jobs, chosen by kind. The caller picks the thread by where
 * it posts the object, and a kind with no case does nothing.
 */
package app.net.task;

import com.gartavio.tclremote.ActionReceiver;
import com.gartavio.tclremote.AdsInitListener;
import com.google.android.gms.ads.MobileAds;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Runnable whose kind picks the action on target. Kind 0 initializes the ads SDK for the
 * application in target; kind 24 updates the main screen of the ActionReceiver in target
 * for the premium state.
 */
public final class DelayedTask implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MobileAds.initialize((Context) target, new AdsInitListener(this));
                return;
            case 1:
                // A platform listener that bound after startup hears that the platform is up.
                ((app.whisperlink.platform.WhisperLinkPlatformListener) target).onConnected();
                return;
            case 18: {
                // Empties the reference queue of the holder's entries for as long as the thread
                // runs; each collected entry is cleaned up.
                app.core.ComponentHolder holder = (app.core.ComponentHolder) target;
                try {
                    // remove() blocks until an entry is enqueued, so the loop runs until the
                    // thread is interrupted.
                    while (true) {
                        Object reference = ((java.lang.ref.ReferenceQueue<?>) holder.third).remove();
                        // Each entry is cast to engine.ResourceReference, so only those may be
                        // enqueued on holder.third.
                        holder.cleanupEntry((engine.ResourceReference) reference);
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that InterruptedException cleared, so the
                    // thread's owner still sees it.
                    Thread.currentThread().interrupt();
                }
                return;
            }
            case 26:
                // Brings up the soft keyboard for the pairing-code dialog just shown.
                ((InputMethodManager) target).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return;
            case 24:
                // CHECK_PREMIUM reached the main screen.
                ((ActionReceiver) target).owner.checkPremium();
                return;
            default:
        }
    }
}

package app.net.task;

import com.gartavio.tclremote.AdsInitListener;
import com.google.android.gms.ads.MobileAds;

import android.content.Context;

/**
 * Runnable whose kind picks the action on target. Kind 0 initializes the ads SDK for the
 * application in target.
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
            default:
        }
    }
}

/*
 * Fallback countdown for the splash screen: it ticks once a second doing nothing, then moves to
 * the main screen when time runs out, even if both broadcasts never arrived.
 */
package com.gartavio.tclremote;

import android.os.CountDownTimer;

public final class SplashTimer extends CountDownTimer {

    public final SplashActivity activity;

    public SplashTimer(SplashActivity splashActivity, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.activity = splashActivity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        this.activity.navigateToMain();
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
    }
}

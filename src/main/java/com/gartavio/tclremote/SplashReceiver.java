/*
 * Waits for two broadcasts before leaving the splash screen. A kind 0 receiver records the
 * ads-search signal and any other kind records the interstitial signal, using flags and a
 * countdown kept on the shared SplashActivity. Whichever broadcast arrives second cancels the
 * fallback SplashTimer and navigates.
 */
package com.gartavio.tclremote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class SplashReceiver extends BroadcastReceiver {

    public final int kind;
    public final SplashActivity activity;

    public SplashReceiver(SplashActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Leave the splash screen once both broadcasts have arrived
        switch (this.kind) {
            case 0:
                activity.adsSearchLoaded = true;
                if (activity.interstitialLoaded) {
                    // Cancelling and clearing the timer keeps its onFinish from navigating a
                    // second time. Example: if the interstitial broadcast comes first, it only
                    // sets its flag, and this ads-search branch later does the navigation.
                    if (activity.countdownTimer != null) {
                        activity.countdownTimer.cancel();
                        activity.countdownTimer = null;
                    }
                    activity.navigateToMain();
                }
                return;
            default:
                activity.interstitialLoaded = true;
                if (activity.adsSearchLoaded) {
                    if (activity.countdownTimer != null) {
                        activity.countdownTimer.cancel();
                        activity.countdownTimer = null;
                    }
                    activity.navigateToMain();
                }
        }
    }
}

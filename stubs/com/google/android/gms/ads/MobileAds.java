/*
 * Stand-in for Google Mobile Ads (AdMob), which is not served: a plain replacement that lets the
 * app run. It makes no network request; every load succeeds with a placeholder ad, delivered on the
 * main thread after a delay, as the real SDK does.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    /** A load's answer comes this long after the request, as over a slow network. */
    public static final long LOAD_DELAY_MS = 5000;

    private static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back on the next main-loop turn with an empty status, ignoring context, where the
        // SDK reports each adapter's state once it starts.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** Runs a load's callback on the main thread, LOAD_DELAY_MS from now. */
    public static void answerLoad(Runnable callback) {
        new Handler(Looper.getMainLooper()).postDelayed(callback, LOAD_DELAY_MS);
    }
}

/*
 * Stand-in for Google Mobile Ads (AdMob), which is not served: a plain replacement that lets the
 * app run. It makes no network request; every load succeeds with a placeholder ad, delivered on the
 * main thread after a delay, as the real SDK does.
 */
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class AppOpenAd {
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        // Ignores all arguments and always loads after LOAD_DELAY_MS, whereas the SDK requests an
        // ad and can call onAdFailedToLoad.
        MobileAds.answerLoad(() -> callback.onAdLoaded(new AppOpenAd()));
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}

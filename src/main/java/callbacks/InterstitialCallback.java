/*
 * Records the outcome of an interstitial load in AdManager's shared fields, interstitialAd and
 * interstitialReady, and sends one broadcast for either outcome. A successful load also serves a
 * show request that showWhenLoaded left pending.
 */
package callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ads.AdManager;

/**
 * Keeps the interstitial that AdManager.loadInterstitial requests. Success and failure both send
 * INTERSTITIAL_ADS_LOADED, so the splash screen goes on either way.
 */
public final class InterstitialCallback extends InterstitialAdLoadCallback {
    public final AdManager adManager;
    public final int kind;

    public InterstitialCallback(AdManager adManager, int kind) {
        this.adManager = adManager;
        this.kind = kind;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        adManager.interstitialAd = interstitialAd;
        adManager.interstitialReady = true;
        // A show asked for while no ad was ready happens now, over the screen that asked.
        if (adManager.showWhenLoaded && adManager.context instanceof Activity) {
            adManager.showWhenLoaded = false;
            // The flag is cleared before the show, so this request cannot set off a second show on
            // a later load.
            interstitialAd.show((Activity) adManager.context);
        }
        sendLoaded();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // A failed load also drops any ad loaded earlier.
        adManager.interstitialAd = null;
        adManager.interstitialReady = false;
        sendLoaded();
    }

    private void sendLoaded() {
        Context context = adManager.context;
        // Without a context no broadcast is sent, so listeners hear nothing from this load.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("INTERSTITIAL_ADS_LOADED"));
        }
    }
}

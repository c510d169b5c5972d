/*
 * Receives the outcome of an app-open ad load started by AdManager and stores a loaded ad and its
 * ready flag on the manager. Both outcomes send the same OPEN_ADS_LOADED broadcast, so receivers
 * must check appOpenReady or appOpenAd to learn whether an ad actually arrived.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdManager adManager;

    public AppOpenLoadCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Context context = this.adManager.context;
        if (context != null) {
            // Sent on failure too, so anything waiting on the load is released either way.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("OPEN_ADS_LOADED"));
        }
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        AdManager adManager = this.adManager;
        adManager.appOpenAd = appOpenAd;
        adManager.appOpenReady = true;
        Context context = adManager.context;
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("OPEN_ADS_LOADED"));
        }
    }
}

/*
 * Stores each muted native ad loaded by AdManager.loadMutedNativeAd as the manager's nativeAd and
 * destroys the ad it replaces. It then sends ADS_SEARCH_LOADED so screens can show the new ad.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.nativead.NativeAd;

public final class SearchNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdManager adManager;

    public SearchNativeAdListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        AdManager manager = this.adManager;
        if (manager.nativeAd != null) {
            manager.nativeAd.destroy();
        }
        manager.nativeAd = nativeAd;
        Context context = manager.context;
        // No broadcast goes out while the context is null, though the ad is still stored.
        if (context != null) {
            Intent intent = new Intent("ADS_SEARCH_LOADED");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}

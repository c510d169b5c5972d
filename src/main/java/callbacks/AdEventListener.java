/*
 * Listens for a native ad load and acts only on failure. On failure it sends ADS_SEARCH_LOADED
 * through the local broadcast manager. A successful load sends nothing from this class.
 */
package callbacks;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.ads.AdManager;

/**
 * Listens to the muted native ad's load. A failure sends ADS_SEARCH_LOADED too, so the splash
 * screen does not wait for an ad that never comes.
 */
public final class AdEventListener extends AdListener {
    public final AdManager adManager;
    public final int kind;

    public AdEventListener(AdManager adManager, int kind) {
        this.adManager = adManager;
        this.kind = kind;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Context context = adManager.context;
        // No broadcast goes out while AdManager has no context.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ADS_SEARCH_LOADED"));
        }
    }
}

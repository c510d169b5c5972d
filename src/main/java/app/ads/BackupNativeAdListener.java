/*
 * Keeps the newest unmuted native ad in the manager's backupNativeAd and destroys the one it
 * replaces; unlike the muted listener, it sends no broadcast.
 */
package app.ads;

import com.google.android.gms.ads.nativead.NativeAd;

public final class BackupNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdManager adManager;

    public BackupNativeAdListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        AdManager manager = this.adManager;
        if (manager.backupNativeAd != null) {
            manager.backupNativeAd.destroy();
        }
        manager.backupNativeAd = nativeAd;
    }
}

package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {
    public final Activity activity;

    public AdInitListener(Activity act) {
        this.activity = act;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        AdManager manager = AdManager.getInstance();
        // The application context of the first activity to finish initialization becomes the
        // context, so the process-wide manager does not keep that activity. Later ones do not
        // replace it.
        if (manager.context == null) {
            manager.context = this.activity.getApplicationContext();
        }
        AdManager.getInstance().initialized = true;
        // While shouldSkipAds returns true, initialization only marks the manager as initialized.
        if (!AdManager.getInstance().shouldSkipAds(this.activity)) {
            AdManager.getInstance().loadInterstitial();
            AdManager.getInstance().loadAppOpenAd();
            AdManager.getInstance().loadMutedNativeAd();
            AdManager.getInstance().loadUnmutedNativeAd();
        }
    }
}

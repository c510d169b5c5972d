/*
 * Finishes ad setup once the mobile ads library reports that initialization is complete. It
 * registers a fixed list of test device IDs and gives AdManager the application context if it has
 * none. It then marks AdManager initialized and starts loading the interstitial, both native ads
 * and the app-open ad.
 */
package com.gartavio.tclremote;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.List;

import app.ads.AdManager;
import app.net.task.DelayedTask;

public final class AdsInitListener implements OnInitializationCompleteListener {

    public AdsInitListener(DelayedTask target) {
        appHolder = target;
    }

    public final DelayedTask appHolder;

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        List<String> testDeviceIds = Arrays.asList("556C541523273B2330F59E573D2CCE3E","F9BB7D3DEB0245FD9B82342B676BCF7C","15C555AA11DF706AB71CED91A03BFB21", "BDFB950390BC9A07FF866ED15AD9AD30", "D8E192421B8FF36BF3DE5C705A41D4C5","46F8DBA022F2471D6BE094BBAA748339");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        AdManager manager = AdManager.getInstance();
        // The DelayedTask passed in must hold a MainApplication as its target, or this cast
        // throws.
        Context applicationContext = ((MainApplication) appHolder.target).getApplicationContext();
        // A context that is already set, such as the activity that PremiumActivity stores, is
        // kept.
        if (manager.context == null) {
            manager.context = applicationContext;
        }
        AdManager.getInstance().initialized = true;
        AdManager.getInstance().loadInterstitial();

        AdManager.getInstance().loadMutedNativeAd();
        AdManager.getInstance().loadUnmutedNativeAd();
        AdManager.getInstance().loadAppOpenAd();
    }
}

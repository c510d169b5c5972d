/*
 * Stand-in for a class of the Vungle (Liftoff) ads SDK, which is not served: only what the app's
 * merged Vungle adapter code calls. It loads and shows nothing.
 */
package com.vungle.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

/**
 * Vungle's interstitial adapter for AdMob mediation; listenerOf() gives the listener it reports
 * to.
 */
public class VungleInterstitialAdapter implements MediationInterstitialAdapter {
    public MediationInterstitialListener listener;

    public static MediationInterstitialListener listenerOf(VungleInterstitialAdapter adapter) {
        return adapter.listener;
    }
}

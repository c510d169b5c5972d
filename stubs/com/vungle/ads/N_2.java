/*
 * Stand-in for a class of the Vungle (Liftoff) ads SDK, which is not served: only what the app's
 * merged Vungle adapter code calls. It loads and shows nothing.
 */
package com.vungle.ads;

/** Told what happens to a Vungle ad. */
public interface N_2 {
    void onAdClicked(f0_2 ad);

    void onAdEnd(f0_2 ad);

    void onAdFailedToLoad(f0_2 ad, o2_2 error);

    void onAdFailedToPlay(f0_2 ad, o2_2 error);

    void onAdImpression(f0_2 ad);

    void onAdLeftApplication(f0_2 ad);

    void onAdLoaded(f0_2 ad);

    void onAdStart(f0_2 ad);
}

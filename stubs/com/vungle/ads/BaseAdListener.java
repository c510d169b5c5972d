/*
 * Stand-in for a class of the Vungle (Liftoff) ads SDK, which is not served: only what the app's
 * merged Vungle adapter code calls. It loads and shows nothing.
 */
package com.vungle.ads;

/** Told what happens to a Vungle ad. */
public interface BaseAdListener {
    void onAdClicked(BaseAd ad);

    void onAdEnd(BaseAd ad);

    void onAdFailedToLoad(BaseAd ad, VungleError error);

    void onAdFailedToPlay(BaseAd ad, VungleError error);

    void onAdImpression(BaseAd ad);

    void onAdLeftApplication(BaseAd ad);

    void onAdLoaded(BaseAd ad);

    void onAdStart(BaseAd ad);
}

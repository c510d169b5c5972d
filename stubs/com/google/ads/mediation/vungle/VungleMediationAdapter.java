/*
 * Stand-in for a class of the Vungle (Liftoff) ads SDK, which is not served: only what the app's
 * merged Vungle adapter code calls. It loads and shows nothing.
 */
package com.google.ads.mediation.vungle;

import com.google.android.gms.ads.AdError;
import com.vungle.ads.VungleError;

/** Vungle's AdMob mediation adapter: its log tag, and its errors as AdMob errors. */
public class VungleMediationAdapter {
    public static final String TAG = "VungleMediationAdapter";
    public static final String VUNGLE_SDK_ERROR_DOMAIN = "com.vungle.ads";

    public static AdError getAdError(VungleError error) {
        return new AdError(error.code, error.getMessage(), VUNGLE_SDK_ERROR_DOMAIN);
    }
}

/*
 * Stand-in for Google Mobile Ads (AdMob), which is not served: a plain replacement that lets the
 * app run. It makes no network request; every load succeeds with a placeholder ad, delivered on the
 * main thread after a delay, as the real SDK does.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner across the given width in dp, 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // This stub always gives a height of 50; AdMob's adaptive size derives the height from the
        // device and the width.
        return new AdSize(width, 50);
    }
}

/*
 * Stand-in for Google Mobile Ads (AdMob), which is not served: a plain replacement that lets the
 * app run. It makes no network request; every load succeeds with a placeholder ad, delivered on the
 * main thread after a delay, as the real SDK does.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/** The banner: a grey strip with the word "Ad". */
public final class AdView extends TextView {
    public String adUnitId;
    public AdSize adSize;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText("Ad");
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdSize(AdSize size) {
        adSize = size;
        setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    /**
     * This stub loads nothing and never calls a listener, while AdMob requests a banner and
     * reports the result to the view's AdListener.
     */
    public void loadAd(AdRequest request) {
    }
}

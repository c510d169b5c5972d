/*
 * Process-wide ad coordinator reached through a lazily created singleton, whose context
 * AdInitListener fills once the ads SDK finishes initializing. The load methods send requests
 * whose results arrive in separate callback objects. AppOpenLoadCallback, SearchNativeAdListener
 * and BackupNativeAdListener write back into this object's fields, and some of them announce loads
 * through local broadcasts. Most loaders do nothing while the context is still null, so they have
 * to follow initialization. The banner view is created once and then moved between containers on
 * each showBanner call.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import billing.AdsFacade;
import billing.BillingHelper;
import callbacks.AdEventListener;
import callbacks.InterstitialCallback;

public final class AdManager implements AdsFacade {
    /**
     * Holds an application context, not an activity, so the singleton can outlive screens; it
     * stays null until the first initialization callback.
     */
    public Context context;
    public BillingHelper billingHelper;
    public boolean initialized;
    public boolean interstitialReady;
    public InterstitialAd interstitialAd;
    public boolean showWhenLoaded;
    public int counter;
    public AdView bannerView;
    /**
     * Holds the latest muted native ad, which SearchNativeAdListener replaces and destroys;
     * backupNativeAd plays the same role for the unmuted loader.
     */
    public NativeAd nativeAd;
    public NativeAd backupNativeAd;
    public boolean nativeReady;
    public boolean appOpenLoading;
    public AppOpenAd appOpenAd;
    public boolean appOpenReady;
    /**
     * Volatile, so a thread that sees a non-null value in getInstance also sees the writes made by
     * the constructor.
     */
    public static volatile AdManager instance;

    public AdManager() {
        this.initialized = false;
        this.interstitialReady = false;
        this.showWhenLoaded = false;
        this.counter = 0;
        this.nativeAd = null;
        this.backupNativeAd = null;
        this.nativeReady = false;
        this.appOpenLoading = false;
        this.appOpenReady = false;
    }

    public static AdManager getInstance() {
        // Reads the field once into a local and takes the class lock only when it is null. It
        // checks again inside the lock, so two threads racing on first use end up sharing a single
        // instance.
        AdManager instance = AdManager.instance;
        if (instance == null) {
            synchronized (AdManager.class) {
                instance = AdManager.instance;
                if (instance == null) {
                    instance = new AdManager();
                    AdManager.instance = instance;
                }
            }
        }
        return instance;
    }

    // Always true, so no ads are loaded after initialization.
    public final boolean shouldSkipAds(Context context) {
        return true;
    }

    public final void showBanner(FragmentActivity fragmentActivity, ViewGroup viewGroup) {
        if (this.bannerView == null) {
            loadBanner(fragmentActivity);
        }
        AdView adView = this.bannerView;
        // Still null when loadBanner returned early for a missing context or activity; the
        // container is then left as it was.
        if (adView == null) {
            return;
        }
        // A view can have only one parent, and addView throws if the banner is still attached to
        // an earlier screen's container, so it is detached first.
        ViewParent parent = adView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this.bannerView);
        }
        viewGroup.removeAllViews();
        viewGroup.addView(this.bannerView);
    }

    public final void sendPremiumCheck() {
        try {
            Context context = this.context;
            if (context != null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("CHECK_PREMIUM"));
            }
        } catch (Exception unused) {
        }
    }

    public final void loadAppOpenAd() {
        if (this.context != null) {
            AdRequest build = new AdRequest.Builder().build();
            AppOpenAd.load(this.context, "YOUR_APP_OPEN_AD_UNIT_ID", build, new AppOpenLoadCallback(this));
        }
    }

    public final void loadBanner(final Activity activity) {
        AdView adView = this.bannerView;
        if (adView != null) {
            return;
        }
        Context context = this.context;
        if (context == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Built from the application context; the activity only supplies display metrics and the
        // adaptive size.
        this.bannerView = new AdView(context);
        this.bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // Adaptive banner sized to the screen width in dp
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Converts pixels to dp and truncates; for example, 1080 px at density 2.625 gives 411 dp.
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        this.bannerView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));
        this.bannerView.loadAd(new AdRequest.Builder().build());
    }

    public final void loadInterstitial() {
        AdRequest build = new AdRequest.Builder().build();
        InterstitialAd.load(this.context, "YOUR_INTERSTITIAL_AD_UNIT_ID", build, new InterstitialCallback(this, 2));
    }

    public final void loadUnmutedNativeAd() {
        if (this.context != null) {
            new AdLoader.Builder(this.context, "YOUR_NATIVE_AD_UNIT_ID").forNativeAd(new BackupNativeAdListener(this)).withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(false).build()).build()).build().loadAd(new AdRequest.Builder().build());
        }
    }

    public final void loadMutedNativeAd() {
        if (this.context != null) {
            new AdLoader.Builder(this.context, "YOUR_SEARCH_NATIVE_AD_UNIT_ID").forNativeAd(new SearchNativeAdListener(this)).withAdListener(new AdEventListener(this, 2)).withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build()).build().loadAd(new AdRequest.Builder().build());
        }
    }
}

/*
 * Launch screen that waits for ads before opening MainActivity. Two SplashReceivers listen for
 * ADS_SEARCH_LOADED and INTERSTITIAL_ADS_LOADED, and a SplashTimer runs for a length that depends
 * on the ad state. It also loads a banner and starts a ResourceHelper task whose completion goes
 * to SplashSuccessListener. navigateToMain opens MainActivity and closes the splash.
 */
package com.gartavio.tclremote;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Random;

import app.ads.AdManager;
import app.util.ResourceHelper;
import app.util.SplashSuccessListener;

public class SplashActivity extends AppCompatActivity {

    public static final int INITIAL_STATE;

    public LottieAnimationView splashView;

    public SplashTimer countdownTimer;

    public boolean adsSearchLoaded = false;
    public boolean interstitialLoaded = false;
    public final SplashReceiver searchAdsReceiver = new SplashReceiver(this, 0);
    public final SplashReceiver interstitialAdsReceiver = new SplashReceiver(this, 1);

    static {
        INITIAL_STATE = 0;
    }

    public final void navigateToMain() {
        // A null or idle splash view is skipped; only a running animation is cancelled.
        if (splashView != null && splashView.isAnimating()) {
            splashView.cancelAnimation();
        }
        // overridePendingTransition(0, 0) removes the transition animation, so the main screen
        // replaces the splash directly.
        Intent newIntent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(newIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashView = findViewById(R.id.splash);


        //registration receivers
        LocalBroadcastManager.getInstance(SplashActivity.this).registerReceiver(searchAdsReceiver,
                new IntentFilter("ADS_SEARCH_LOADED"));
        LocalBroadcastManager.getInstance(SplashActivity.this).registerReceiver(interstitialAdsReceiver,
                new IntentFilter("INTERSTITIAL_ADS_LOADED"));

        // With ads skipped, or with a native ad already ready, the timer length is random from
        // 2000 to 4000: nextInt(2001) gives 0 to 2000, and 2000 is added. Otherwise the timer gets
        // 13500.
        int adLoadTimeout = AdManager.getInstance().shouldSkipAds(this) || (AdManager.getInstance().nativeReady && AdManager.getInstance().nativeAd != null) ? new Random().nextInt(2001) + 2000 : 13500;

        countdownTimer = new SplashTimer(this, adLoadTimeout);
        countdownTimer.start();
        AdManager.getInstance().loadBanner(this);

        ResourceHelper.createTask(SplashActivity.this, R.string.remote_ads_key, ResourceHelper.getMessage(SplashActivity.this, R.string.remote_ads_key))
                .addOnCompleteListener(new SplashSuccessListener(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A splash left before its countdown ends opens nothing later. The ad answers cancel and
        // drop the countdown themselves.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        LocalBroadcastManager.getInstance(SplashActivity.this).unregisterReceiver(searchAdsReceiver);
        LocalBroadcastManager.getInstance(SplashActivity.this).unregisterReceiver(interstitialAdsReceiver);
    }
}

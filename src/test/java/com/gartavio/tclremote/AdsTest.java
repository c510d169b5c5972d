package com.gartavio.tclremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;

/** The ads that MainApplication's start loads through the ad stand-in, and when they show. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void freshState() {
        // MainApplication's start, already under way, fills in a new manager
        AdManager.instance = null;
    }

    @Test
    public void adsLoadAfterStartAnnounceThemselvesAndAreNotShownWhileSkipped() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter("ADS_SEARCH_LOADED");
        filter.addAction("INTERSTITIAL_ADS_LOADED");
        filter.addAction("OPEN_ADS_LOADED");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);

        AdManager ads = AdManager.getInstance();
        for (int i = 0; i < 500 && !ads.initialized; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ads.initialized);
        assertNull(ads.interstitialAd);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MobileAds.LOAD_DELAY_MS));
        assertTrue(ads.interstitialReady);
        assertNotNull(ads.nativeAd);
        assertNotNull(ads.backupNativeAd);
        assertTrue(ads.appOpenReady);
        assertTrue(heard.contains("ADS_SEARCH_LOADED"));
        assertTrue(heard.contains("INTERSTITIAL_ADS_LOADED"));
        assertTrue(heard.contains("OPEN_ADS_LOADED"));

        // the splash asks for the banner
        Robolectric.buildActivity(SplashActivity.class).create();
        assertNotNull(ads.bannerView);

        // SHOW_INTERSTITIAL reaches the main screen; ads are always skipped, so nothing shows
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("SHOW_INTERSTITIAL"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ads.interstitialAd.shown);
        assertFalse(ads.showWhenLoaded);
    }
}

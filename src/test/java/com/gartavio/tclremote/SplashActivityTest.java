/*
 * Robolectric tests of how SplashActivity leaves: its countdown running out, back pressed before
 * the countdown ends, and both ad requests failing first. Each test reads the next started
 * activity from the activity's shadow, so a null there means nothing was launched. The third test
 * clears the static AdManager.instance and waits for a fresh manager to report initialized,
 * because the ad answers it fakes go through that manager.
 */
package com.gartavio.tclremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.ads.AdManager;
import callbacks.AdEventListener;
import callbacks.InterstitialCallback;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void countdownEndOpensMainActivity() {
        // Read before setup(), so elapsed covers the whole countdown that setup() runs through.
        long start = SystemClock.uptimeMillis();
        // The splash animation's frames move the clock on until the countdown ends.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(splash.splashView.isAnimating());
        // ads are skipped, so the countdown lasts 2000–4000 ms and ends before any ad loads
        long elapsed = SystemClock.uptimeMillis() - start;
        assertTrue(elapsed >= 2000 && elapsed < MobileAds.LOAD_DELAY_MS);
        assertFalse(splash.adsSearchLoaded || splash.interstitialLoaded);
    }

    @Test
    public void backBeforeTheCountdownEndsOpensNothing() {
        // Only create() runs, so the activity is never started or resumed before back is pressed.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.getOnBackPressedDispatcher().onBackPressed();
        controller.pause().stop().destroy();
        // Five seconds of clock is past the 4000 ms longest countdown named in the first test, so
        // a timer left behind by back or destroy would have started an activity by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void bothAdAnswersBeforeTheCountdownOpenMainActivityAndTheSplashClosesCleanly() throws Exception {
        // the ads SDK's start hands a new AdManager the context that its answers broadcast on
        AdManager.instance = null;
        // Polls up to 500 times, 10 ms apart, which is about 5 s, and idles the main looper each
        // round so that work the SDK start posted can run. If initialized never turns true, the
        // loop just stops and the test goes on.
        for (int i = 0; i < 500 && !AdManager.getInstance().initialized; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Not shown, the splash draws no frames, so the clock stands and the countdown cannot end.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();

        LoadAdError noFill = new LoadAdError(3, "No fill");
        new InterstitialCallback(AdManager.getInstance(), 2).onAdFailedToLoad(noFill);
        new AdEventListener(AdManager.getInstance(), 2).onAdFailedToLoad(noFill);
        // Nothing posted is delivered until idle() runs the main looper, so the asserts below see
        // the splash only after both failures have arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The countdown field must be cleared once the splash has moved on.
        assertNull(splash.countdownTimer);
        controller.pause().stop().destroy();
    }
}

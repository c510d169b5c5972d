/*
 * Opens MainActivity under Robolectric, switches to the settings tab and taps SettingsFragment's
 * rows by adapter position: 0 forgets the TV, 1 premium, 2 restore purchases, 3 mail, 4 share, 5
 * store page, 6 privacy options. Before each test the app singletons and the consent information
 * are nulled so every MainActivity builds its managers anew; after each test the owned purchases
 * are emptied. tap idles the main looper after every click, so toasts, started intents and posted
 * callbacks are done before the assertions read them.
 */
package com.gartavio.tclremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ads.AdManager;
import app.ads.ConsentManager;
import app.ads.DeviceManager;
import app.ads.EcpWebSocketClient;
import app.media.RemoteSettings;
import app.remote.pairing.RemoteConnection;
import app.remote.ui.RemoteFragment;
import app.remote.ui.SettingsFragment;
import billing.BillingHelper;
import tv.RokuTv;

/** The settings page and its rows; its privacy options row, through the consent stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String TV = "127.0.0.12";
    private static final String OTHER_TV = "127.0.0.13";
    private MainActivity main;

    @Before
    public void freshState() {
        // Without these resets a saved IP, worker thread, web socket session or consent state from
        // an earlier test would carry into this one.
        AdManager.instance = null;
        RemoteSettings.instance = null;
        DeviceManager.instance = null;
        ConsentManager.instance = null;
        RemoteConnection.instance = null;
        EcpWebSocketClient.instance = null;
        UserMessagingPlatform.consentInformation = null;
    }

    @After
    public void noPurchases() {
        // ownedPurchases is static on BillingClient, so a purchase added in one test would
        // otherwise be restored in the next.
        BillingClient.ownedPurchases.clear();
    }

    /** Opens the main screen on its settings page and returns the page's list. */
    private RecyclerView openSettings() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click plus idle attaches the settings fragment and lays out its list before it is
        // looked up as page4.
        main.findViewById(R.id.tab_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((SettingsFragment) main.getSupportFragmentManager().findFragmentByTag("page4")).list;
    }

    private void tap(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until tv got a line containing part, up to 5 s. */
    private void await(RokuTv tv, String part) throws InterruptedException {
        // A timeout of 0 only checks lines already received; 250 rounds of 20 ms make the 5 s
        // bound, idling between so work the app posts to the main looper can run and reach the TV.
        for (int i = 0; i < 250 && tv.await(part, 0) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // part is the failure message, naming the line that never came.
        assertNotNull(part, tv.await(part, 0));
    }

    @Test
    public void forgetTvStopsSendingToItAndOpensSearch() throws Exception {
        RokuTv tv = new RokuTv(TV);
        RokuTv other = new RokuTv(OTHER_TV);
        tv.start();
        other.start();
        try {
            RecyclerView list = openSettings();
            // Seven rows, positions 0 to 6, the ones the tests tap.
            assertEquals(7, list.getAdapter().getItemCount());
            assertEquals("Connect to another TV", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
            RemoteSettings settings = RemoteSettings.getInstance(main);
            ((SharedPreferences) settings.target).edit().putString("deviceIp", TV).commit();
            DeviceManager devices = DeviceManager.getInstance(main);
            devices.sendKey(TV, "Home");
            assertNotNull(tv.await("POST /keypress/Home", 5000));
            // Taken before forgetting, because forgetting nulls workerThread and the test still
            // has to join the old thread.
            Thread worker = devices.workerThread;
            // a held arrow opens the TV's ECP web socket session
            RemoteFragment remote = (RemoteFragment) main.getSupportFragmentManager().findFragmentByTag("page1");
            remote.pressKey("Up");
            await(tv, "ecp-session key-down Up");

            // Forgetting clears the saved IP to an empty string, nulls workerThread, sets
            // searchRequested and starts SearchActivity.
            tap(list, 0);
            assertEquals("", settings.getDeviceIp());
            assertNull(devices.workerThread);
            // Waits up to 5000 ms; the isAlive check then proves the old worker ended rather than
            // only being detached.
            worker.join(5000);
            assertFalse(worker.isAlive());
            assertTrue(devices.searchRequested);
            assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            // another TV is picked: its held arrow goes over a session of its own, not the old TV's
            ((SharedPreferences) settings.target).edit().putString("deviceIp", OTHER_TV).commit();
            remote.pressKey("Down");
            await(other, "ecp-session key-down Down");
            // Checked with no wait after other already got its line, so the key-down went only to
            // the new TV.
            assertNull(tv.await("key-down Down", 0));
        } finally {
            tv.stop();
            other.stop();
        }
    }

    @Test
    public void rowsPremiumMailShareAndStore() {
        RecyclerView list = openSettings();
        // ads are always skipped (AdManager.shouldSkipAds), so premium only says so
        tap(list, 1);
        assertEquals("You are already premium!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // getNextStartedActivity takes each intent off Robolectric's queue, so every check sees
        // only what the latest tap started.
        tap(list, 3);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        tap(list, 4);
        Intent share = shadowOf(main).getNextStartedActivity();
        // Share wraps an ACTION_SEND in a chooser, so the text intent is read from EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
        tap(list, 5);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
    }

    @Test
    public void restoreAsksTheStoreOnlyWhenConnected() throws Exception {
        // a billing helper whose store connection is not up (MainActivity keeps the one it finds)
        BillingHelper billing = new BillingHelper(RuntimeEnvironment.getApplication());
        AdManager.getInstance().billingHelper = billing;
        RecyclerView list = openSettings();
        // The store connection is not up yet, so restoring reports no purchases rather than
        // querying.
        tap(list, 2);
        assertEquals("Your current Google Play Store account has no purchases", ShadowToast.getTextOfLatestToast());

        // Idling after connect lets the connection callback run on the main looper before the next
        // restore.
        billing.connect();
        shadowOf(Looper.getMainLooper()).idle();
        // The purchase's JSON carries the product id that getOwnedProducts must report afterwards.
        BillingClient.ownedPurchases.add(new Purchase("{\"productId\":\"com.gartavio.tclremote.premium\",\"purchaseToken\":\"t\"}", ""));
        tap(list, 2);
        assertEquals("Your purchases was restored", ShadowToast.getTextOfLatestToast());
        assertTrue(billing.getOwnedProducts().contains("com.gartavio.tclremote.premium"));

        // Clearing and restoring again leaves the owned set empty, so a restore replaces it
        // instead of adding to it.
        BillingClient.ownedPurchases.clear();
        tap(list, 2);
        assertTrue(billing.getOwnedProducts().isEmpty());
    }

    @Test
    public void consentAskedAtTheStartThenPrivacyOptionsShowTheFormOnlyWhenRequired() {
        // Nulled before the activity starts, so the identity check below proves this start showed
        // the form.
        UserMessagingPlatform.consentFormShownOver = null;
        RecyclerView list = openSettings();
        // the start asked for consent: the form showed over the main screen, its dismissal was heard
        assertSame(main, UserMessagingPlatform.consentFormShownOver);
        // flag is set once the dismissal callback ran.
        assertTrue(main.consentCallback.flag);
        // Nulled again so the next check is about the row tap alone.
        UserMessagingPlatform.privacyOptionsShownOver = null;
        tap(list, 6);
        assertSame(main, UserMessagingPlatform.privacyOptionsShownOver);

        UserMessagingPlatform.privacyOptionsShownOver = null;
        ConsentInformation consent = ConsentManager.getInstance(main).consentInformation;
        // Set on the same ConsentInformation that ConsentManager holds, so the next tap reads
        // NOT_REQUIRED and shows nothing.
        consent.privacyOptionsRequirementStatus = ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        tap(list, 6);
        assertNull(UserMessagingPlatform.privacyOptionsShownOver);
    }
}

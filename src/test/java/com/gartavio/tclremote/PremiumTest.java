/*
 * Exercises PremiumActivity's upgrade and close paths. The billing helper lives on AdManager and
 * is created when MainActivity starts, so the purchase test opens MainActivity first.
 * upgradeButton does nothing without a helper, only connects while the helper is not connected,
 * and starts a purchase once it is. AdManager.instance is reset before each test, so no helper
 * carries over from another test.
 */
package com.gartavio.tclremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.ads.AdManager;
import billing.BillingHelper;

/** The premium screen and its purchase against the billing stand-in (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * The product id; a pending purchase is recorded as "inapp:" + PREMIUM + ":" followed by more
     * text that these tests do not check.
     */
    private static final String PREMIUM = "com.gartavio.tclremote.premium";

    @Before
    public void freshState() {
        AdManager.instance = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void upgradeQueriesTheProductAndRunsThePurchaseFlow() throws Exception {
        // the main screen sets up and connects billing
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The helper that MainActivity's setup connected, taken from the AdManager singleton.
        BillingHelper billing = AdManager.getInstance().billingHelper;
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();

        premium.upgradeButton.performClick();
        assertTrue(billing.getPendingPurchase().startsWith("inapp:" + PREMIUM + ":"));
        idle();
        // details answered, purchase screen left unpaid: a cancel, which says nothing
        assertTrue(ShadowLog.getLogsForTag("iabv3").stream().anyMatch(l -> l.msg.equals("Billing error " + BillingClient.BillingResponseCode.USER_CANCELED)));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(premium.isFinishing());

        // the store reports a paid purchase (the test's own call): acknowledged, the screen closes
        Purchase paid = new Purchase("{\"productId\":\"" + PREMIUM + "\",\"purchaseToken\":\"t\",\"acknowledged\":false}", "");
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(paid));
        idle();
        assertEquals("Thank you! Premium is active", ShadowToast.getTextOfLatestToast());
        assertTrue(premium.isFinishing());
        assertNull(billing.getPendingPurchase());
    }

    @Test
    public void closeButtonAndClosePremiumBroadcastCloseTheScreen() {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        premium.findViewById(R.id.close).performClick();
        assertTrue(premium.isFinishing());
        // ads are skipped: no interstitial is asked for on the way out
        assertFalse(AdManager.getInstance().showWhenLoaded);

        PremiumActivity other = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        // "CLOSE_PREMIUM" goes out through LocalBroadcastManager and only reaches the receiver
        // when the looper is idled.
        LocalBroadcastManager.getInstance(other).sendBroadcast(new Intent("CLOSE_PREMIUM"));
        idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void upgradeWithoutBillingConnectionOnlyConnects() {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        // no billing helper yet: the tap does nothing
        premium.upgradeButton.performClick();

        BillingHelper billing = new BillingHelper(RuntimeEnvironment.getApplication());
        AdManager.getInstance().billingHelper = billing;
        // The first tap with a disconnected helper only connects and leaves nothing pending.
        // Idling finishes the connection, and the next tap starts the purchase.
        premium.upgradeButton.performClick();
        assertNull(billing.getPendingPurchase());
        idle();
        assertTrue(billing.isConnected());
        premium.upgradeButton.performClick();
        assertTrue(billing.getPendingPurchase().startsWith("inapp:" + PREMIUM + ":"));
    }
}

/*
 * Hosts five page fragments in one container, tagged "page0" to "page4". showPage hides the others
 * and shows or rebuilds the chosen one, and the bottom tabs and the saved state both lead to it.
 * onCreate wires the shared singletons (AdManager's context and billing helper, consent, Cast
 * route discovery) and registers three local broadcast receivers for the activity's whole life. A
 * fourth receiver, for text input, is registered only between onResume and onPause. onDestroy
 * undoes the registrations and hands AdManager back to the application context.
 */
package com.gartavio.tclremote;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.security.ProviderInstaller;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import app.ads.AdManager;
import app.ads.CastManager;
import app.ads.ConsentDismissListener;
import app.ads.ConsentManager;
import app.remote.ui.AppListFragment;
import app.remote.ui.HomeFragment;
import app.remote.ui.RemoteControlFragment;
import app.remote.ui.RemoteFragment;
import app.remote.ui.SettingsFragment;
import billing.BillingHelper;

/**
 * The main screen that the splash opens: the pages home, remote, keypad, apps and settings, with a
 * bar to switch between them. It starts the billing connection and shows the interstitial,
 * returns to the TV search when the Android TV connection is lost, and drops the pages' banners
 * once premium.
 */
public class MainActivity extends AppCompatActivity {
    public static final int PAGE_HOME = 0;
    public static final int PAGE_REMOTE = 1;
    public static final int PAGE_KEYPAD = 2;
    public static final int PAGE_APPS = 3;
    public static final int PAGE_SETTINGS = 4;

    /**
     * The ActionReceiver kinds 0, 2 and 3 are registered in onCreate for SHOW_INTERSTITIAL,
     * ANDROID_RECONNECT and CHECK_PREMIUM respectively.
     */
    public final ActionReceiver interstitialReceiver = new ActionReceiver(this, 0);
    public final ActionReceiver reconnectReceiver = new ActionReceiver(this, 2);
    public final ActionReceiver premiumReceiver = new ActionReceiver(this, 3);
    /** The TV's text field took focus (ANDROID_TEXT_UPDATED): opens the typing screen while this one shows. */
    public final ActionReceiver inputReceiver = new ActionReceiver(this, 1);
    /**
     * This is -1 until the first showPage, which onCreate always calls. After that it holds the
     * number last passed to showPage and is what onSaveInstanceState stores.
     */
    public int currentPage = -1;
    /** Told, once the start's consent form is dismissed, whether a consent form is available. */
    public final androidx.localbroadcastmanager.content.PairHolder consentCallback = new androidx.localbroadcastmanager.content.PairHolder(0, false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The remote page takes its tall layout on a long screen, also when it is made again.
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @Override
            public Fragment instantiate(ClassLoader classLoader, String className) {
                return withLayout(super.instantiate(classLoader, className));
            }
        });
        // The factory must be set before this call, because fragments restored from
        // savedInstanceState are instantiated inside it and would otherwise miss withLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The activity becomes AdManager's context at once; onResume sets it again and onDestroy
        // gives it back only if it still points here.
        AdManager.getInstance().context = this;
        // Google Play services updates the security provider in the background and reports the
        // outcome to ProviderInstallCallback. The screen does not wait for it.
        ProviderInstaller.installIfNeededAsync(this, new ProviderInstallCallback());
        // Consent is asked at each start; the consent service's form shows when it requires one.
        ConsentManager consent = ConsentManager.getInstance(this);
        // On success the form is loaded and shown only if required, and its dismissal reaches
        // consentCallback. The empty error handler means a failed update shows no form and changes
        // nothing.
        consent.consentInformation.requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, new ConsentDismissListener(consent, consentCallback)),
                error -> { });
        // The helper lives on the AdManager singleton, so a recreated activity reuses the existing
        // connection rather than connecting again. It is built on the application context, so it
        // holds no reference to this activity.
        if (AdManager.getInstance().billingHelper == null) {
            BillingHelper billingHelper = new BillingHelper(getApplicationContext());
            AdManager.getInstance().billingHelper = billingHelper;
            billingHelper.connect();
        }
        // Cast routes of the connected TV are watched while the app runs (CastRouteCallback).
        CastManager.getInstance(this).startRouteDiscovery();

        // These three stay registered while the screen is in the background and are removed only
        // in onDestroy.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(interstitialReceiver, new IntentFilter("SHOW_INTERSTITIAL"));
        manager.registerReceiver(reconnectReceiver, new IntentFilter("ANDROID_RECONNECT"));
        manager.registerReceiver(premiumReceiver, new IntentFilter("CHECK_PREMIUM"));

        findViewById(R.id.tab_home).setOnClickListener(v -> showPage(PAGE_HOME));
        findViewById(R.id.tab_remote).setOnClickListener(v -> showPage(PAGE_REMOTE));
        findViewById(R.id.tab_keypad).setOnClickListener(v -> showPage(PAGE_KEYPAD));
        findViewById(R.id.tab_apps).setOnClickListener(v -> showPage(PAGE_APPS));
        findViewById(R.id.tab_settings).setOnClickListener(v -> showPage(PAGE_SETTINGS));
        // With a saved state the last page returns (for example page 3, apps, after a rotation);
        // otherwise the remote page is shown. The FragmentManager has already restored the old
        // fragments by this point, and showPage replaces every one of them except home.
        showPage(savedInstanceState != null ? savedInstanceState.getInt("page", PAGE_REMOTE) : PAGE_REMOTE);
    }

    /**
     * Shows page; the other pages are kept hidden, so HomeFragment keeps serving shared files while
     * another is shown. The home page is made on its first showing, the others anew at each
     * showing, since they read the TV chosen when their view is made (the old one is removed, with
     * its receivers).
     */
    public final void showPage(int page) {
        FragmentManager fragments = getSupportFragmentManager();
        FragmentTransaction transaction = fragments.beginTransaction();
        // Every other existing page is hidden, not removed, so the home fragment and its state
        // survive page switches.
        for (int other = PAGE_HOME; other <= PAGE_SETTINGS; other++) {
            Fragment fragment = fragments.findFragmentByTag("page" + other);
            if (fragment != null && other != page) {
                transaction.hide(fragment);
            }
        }
        Fragment fragment = fragments.findFragmentByTag("page" + page);
        // For example, showing page 3 while "page3" exists removes it and adds a fresh
        // AppListFragment. Showing page 0 while "page0" exists only calls show on it.
        if (fragment == null || page != PAGE_HOME) {
            if (fragment != null) transaction.remove(fragment);
            transaction.add(R.id.container, withLayout(newPage(page)), "page" + page);
        } else {
            transaction.show(fragment);
        }
        // commit() runs the transaction later on the main thread, while currentPage below changes
        // at once.
        transaction.commit();
        currentPage = page;
    }

    /** A remote page gets layout variant 1, the tall one, on a long screen, else 0. */
    public final Fragment withLayout(Fragment page) {
        // Fragments of any other type come back unchanged. The check uses the configuration of the
        // moment, so a page built after a configuration change gets the new variant.
        if (page instanceof RemoteFragment) {
            ((RemoteFragment) page).layoutVariant = (getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_LONG_MASK) == Configuration.SCREENLAYOUT_LONG_YES ? 1 : 0;
        }
        return page;
    }

    /**
     * PAGE_REMOTE and any number outside 0..4 both fall to the default and get a RemoteFragment.
     */
    public static Fragment newPage(int page) {
        switch (page) {
            case PAGE_HOME:
                return new HomeFragment();
            case PAGE_KEYPAD:
                return new RemoteControlFragment();
            case PAGE_APPS:
                return new AppListFragment();
            case PAGE_SETTINGS:
                return new SettingsFragment();
            default:
                return new RemoteFragment();
        }
    }

    /** CHECK_PREMIUM: with ads skipped, the pages' banners are emptied. */
    public final void checkPremium() {
        // While ads are still shown, nothing is removed.
        if (!AdManager.getInstance().shouldSkipAds(this)) {
            return;
        }
        // This includes the hidden pages, so pages shown later also lose their banners; pages
        // removed earlier are not in this list.
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            View view = page.getView();
            // A page whose view is not yet made, or is already gone, has nothing to empty.
            if (view == null) {
                continue;
            }
            // Both container ids are tried on each page. A missing id gives null, which fails the
            // instanceof test and is skipped.
            for (int id : new int[]{R.id.banner, R.id.adLayout}) {
                View banner = view.findViewById(id);
                if (banner instanceof ViewGroup) {
                    ((ViewGroup) banner).removeAllViews();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is paired with the unregister in onPause, so each resume adds exactly one
        // registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(inputReceiver, new IntentFilter("ANDROID_TEXT_UPDATED"));
        // Ads shown from the pages are shown over this screen.
        AdManager.getInstance().context = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(inputReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The page is stored under "page", the same key that onCreate reads back with PAGE_REMOTE
        // as its default.
        outState.putInt("page", currentPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.unregisterReceiver(interstitialReceiver);
        manager.unregisterReceiver(reconnectReceiver);
        manager.unregisterReceiver(premiumReceiver);
        // This releases what startRouteDiscovery began in onCreate.
        CastManager.getInstance(this).release();
        // The context is reset only if it still points here, so a newer activity that has already
        // set itself is not overwritten. The application context keeps AdManager from holding the
        // destroyed activity.
        if (AdManager.getInstance().context == this) {
            AdManager.getInstance().context = getApplicationContext();
        }
    }
}

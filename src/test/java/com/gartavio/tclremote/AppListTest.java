package com.gartavio.tclremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ads.DeviceManager;
import app.ads.EcpWebSocketClient;
import app.media.RemoteSettings;
import app.remote.ui.AppListFragment;
import tv.RokuTv;

/** The apps page lists the Roku's apps and a tap on one launches it. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    private static final String TV = "127.0.0.9";
    private MainActivity main;

    @Before
    public void freshState() {
        RemoteSettings.instance = null;
        DeviceManager.instance = null;
        EcpWebSocketClient.instance = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Shows a new AppListFragment, in localMode when asked. */
    private AppListFragment openApps(boolean localMode) {
        AppListFragment page = new AppListFragment();
        page.localMode = localMode;
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commitNow();
        return page;
    }

    /** Waits up to 5 s for the page's grid to get its apps. */
    private void waitForApps(AppListFragment page) throws InterruptedException {
        for (int i = 0; i < 250 && page.adapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String tile(AppListFragment page, int position) {
        return ((TextView) page.appList.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void listsTheTvsAppsAndATapLaunchesOne() throws Exception {
        RokuTv tv = new RokuTv(TV);
        tv.start();
        try {
            // the Apps page is opened with no TV saved, then shown again once one is
            main.findViewById(R.id.tab_apps).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((SharedPreferences) RemoteSettings.getInstance(main).target).edit().putString("deviceIp", TV).commit();
            main.findViewById(R.id.tab_apps).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AppListFragment page = (AppListFragment) main.getSupportFragmentManager().findFragmentByTag("page3");
            waitForApps(page);
            assertNotNull(tv.await("GET /query/apps", 0));
            assertEquals(4, page.adapter.getItemCount());
            assertEquals("Netflix", tile(page, 0));
            assertEquals("Hulu", tile(page, 3));

            page.appList.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertNotNull(tv.await("POST /launch/837", 5000));
            assertEquals("837", tv.screen);

            // localMode asks over the ECP web socket; the answer comes back as QUERY_APPS_COMPLETED
            tv.apps.put("2213", "Roku Media Player");
            page = openApps(true);
            waitForApps(page);
            assertNotNull(tv.await("ecp-session query-apps", 0));
            assertTrue(page.appsQueried);
            assertEquals("Roku Media Player", tile(page, 4));
        } finally {
            tv.stop();
        }
    }

    @Test
    public void noTvSavedOrNoTvAnsweringLeavesTheGridEmpty() throws Exception {
        AppListFragment page = openApps(false);
        assertEquals("No Smart TV Device Connected", ShadowToast.getTextOfLatestToast());
        assertNull(page.adapter);

        // a saved TV that is off: no toast, no list, nothing breaks
        ShadowToast.reset();
        ((SharedPreferences) RemoteSettings.getInstance(main).target).edit().putString("deviceIp", TV).commit();
        page = openApps(false);
        for (int i = 0; i < 250 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("HttpCall http://" + TV)); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(page.adapter);
    }
}

/*
 * Drives SearchActivity under Robolectric against a RokuTv and an AndroidTv listening on loopback
 * addresses, which the discovery hosts property points DiscoveryManager at. Each test waits
 * through await until search.devices holds both rows, then checks the rows, the status text,
 * searching again, closing, a TV dropping out or picking a row. Singletons are nulled and
 * discovery destroyed before every test, so no device, connection or saved IP carries over, and
 * both TVs stop afterwards. Closing or picking must send exactly one SHOW_INTERSTITIAL local
 * broadcast, which the receiver records in broadcasts.
 */
package com.gartavio.tclremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.connectsdk.discovery.DiscoveryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.AdManager;
import app.ads.DeviceManager;
import app.media.RemoteSettings;
import app.remote.pairing.RemoteConnection;
import app.remote.ui.RemoteFragment;
import app.search.DeviceItem;
import tv.AndroidTv;
import tv.RokuTv;

/** The search screen lists the TVs that discovery finds; picking the Roku TV connects it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static final String ROKU = "127.0.0.61";
    private static final String ANDROID_TV = "127.0.0.64";
    private RokuTv roku;
    private AndroidTv androidTv;
    private SearchActivity search;
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void startTvs() throws Exception {
        // Nulling these instances makes each getInstance call below build fresh state, so a device
        // or IP saved by an earlier test cannot show up here.
        AdManager.instance = null;
        RemoteSettings.instance = null;
        DeviceManager.instance = null;
        RemoteConnection.instance = null;
        // Destroying discovery before setting the hosts property means the discovery the activity
        // creates reads only these two hosts.
        DiscoveryManager.destroy();
        System.setProperty(DiscoveryManager.HOSTS_PROPERTY, ROKU + "," + ANDROID_TV);
        roku = new RokuTv(ROKU);
        roku.start();
        androidTv = new AndroidTv(ANDROID_TV, AndroidTv.PORT);
        androidTv.start();
        // Built only after both TVs listen, so the activity's first scan can reach them.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Registered after setup, so only broadcasts sent from here on land in broadcasts.
        LocalBroadcastManager.getInstance(search).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("SHOW_INTERSTITIAL"));
    }

    @After
    public void stopTvs() {
        DiscoveryManager.destroy();
        System.clearProperty(DiscoveryManager.HOSTS_PROPERTY);
        roku.stop();
        androidTv.stop();
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s bound; idling the main looper each round runs the
        // callbacks posted by discovery, which is what updates devices and the status text.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        search.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches; get(0) throws if no view has that text.
        found.get(0).performClick();
    }

    private String rows() {
        StringBuilder s = new StringBuilder();
        // One "title | subtitle" line per device, so a failed assertion prints the whole list.
        for (int i = 0; i < search.devices.size(); i++) {
            s.append(search.devices.get(i).title).append(" | ").append(search.devices.get(i).subtitle).append("\n");
        }
        return s.toString();
    }

    @Test
    public void listsTheTvsFoundSearchesAgainAndCloses() throws Exception {
        await(() -> search.devices.size() == 2);
        String found = rows();
        // Rows arrive in whatever order the TVs answer, so each is checked with contains rather
        // than by position.
        assertTrue(found, found.contains("Stand-in Roku TV | Roku TV · " + ROKU + "\n"));
        assertTrue(found, found.contains("Android TV " + ANDROID_TV + " | Android TV · " + ANDROID_TV + "\n"));
        assertEquals("2 TVs found. Tap one to connect.", search.statusText.getText().toString());
        // The child count shows the RecyclerView laid out both rows, not only that the data list
        // holds them.
        assertEquals(2, search.list.getChildCount());

        click("Search again");
        // Searching again empties the list at once, before any TV answers again.
        assertEquals(0, search.devices.size());
        assertTrue(search.statusText.getText().toString().contains("No TV found yet"));
        await(() -> search.devices.size() == 2);

        click("Close");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
        // Equality with a one-element list fails on a second interstitial request as well as on
        // none.
        assertEquals(List.of("SHOW_INTERSTITIAL"), broadcasts);
    }

    @Test
    public void aTvThatStopsAnsweringLeavesTheList() throws Exception {
        await(() -> search.devices.size() == 2);
        // Both TVs stop before the forced scan, so the empty list proves devices that stop
        // answering are dropped rather than kept from the earlier scan.
        roku.stop();
        androidTv.stop();
        DiscoveryManager.getInstance().scan();
        await(() -> search.devices.isEmpty());
        assertTrue(search.statusText.getText().toString().contains("No TV found yet"));
    }

    @Test
    public void pickingTheRokuSavesItConnectsAndCloses() throws Exception {
        await(() -> search.devices.size() == 2);
        // Finds which row holds the RokuTv by its ip; the other index is the AndroidTv.
        int row = ((DeviceItem) search.devices.get(0)).ip.equals(ROKU) ? 0 : 1;
        search.list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
        assertEquals(List.of("SHOW_INTERSTITIAL"), broadcasts);
        assertEquals(ROKU, RemoteSettings.getInstance(search).getDeviceIp());
        DeviceManager devices = DeviceManager.getInstance(search);
        // Identity, not equality: DeviceManager must hold the very ConnectableDevice shown in the
        // picked row; its connection then completes asynchronously.
        assertSame(((DeviceItem) search.devices.get(row)).device, devices.device);
        await(() -> devices.device.isConnected());

        // the remote now reaches that TV
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RemoteFragment) main.getSupportFragmentManager().findFragmentByTag("page1")).homeButton.performClick();
        // roku.await blocks up to 5000 ms for the keypress line the home button sends to the saved
        // IP.
        assertNotNull(roku.await("POST /keypress/Home", 5000));
    }
}

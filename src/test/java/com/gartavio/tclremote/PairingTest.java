/*
 * Checks pairing from SearchActivity against an AndroidTv at TV on AndroidTv.PORT. Discovery is
 * pointed at TV through DiscoveryManager.HOSTS_PROPERTY. The test taps the device's row, reads the
 * code the TV generated from tv.pairingCode and types it into the pairing dialog. The TV logs each
 * protocol step in received, and the tests compare those steps in order. Setup and teardown reset
 * the singletons and destroy DiscoveryManager, so each test begins a fresh search.
 */
package com.gartavio.tclremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.config.ServiceDescription;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.AdManager;
import app.ads.DeviceManager;
import app.media.RemoteSettings;
import app.remote.pairing.PairingThread;
import app.remote.pairing.RemoteConnection;
import tv.AndroidTv;

/** Picking an Android TV pairs it with the code that the TV shows, then connects. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    private static final String TV = "127.0.0.62";
    private AndroidTv tv;
    private SearchActivity search;

    @Before
    public void startTv() throws Exception {
        AdManager.instance = null;
        RemoteSettings.instance = null;
        DeviceManager.instance = null;
        RemoteConnection.instance = null;
        // Destroyed before the property is set, and again in stopTv, so that each test gets a
        // DiscoveryManager that reads this test's hosts list.
        DiscoveryManager.destroy();
        System.setProperty(DiscoveryManager.HOSTS_PROPERTY, TV);
        tv = new AndroidTv(TV, AndroidTv.PORT);
        tv.start();
    }

    @After
    public void stopTv() {
        // Releases the connection this test made, before the TV stops.
        if (RemoteConnection.instance != null) RemoteConnection.instance.release();
        DiscoveryManager.destroy();
        System.clearProperty(DiscoveryManager.HOSTS_PROPERTY);
        tv.stop();
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // 500 passes of 20 ms come to about 10 s. Unlike MirroringTest.until, this fails the test
        // when the condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void open() {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** Taps the TV's row and waits for the PIN dialog and the TV's new code; returns the code field. */
    private EditText pick(int row) throws InterruptedException {
        // Remembering the previous dialog and clearing pairingCode let the wait tell the new round
        // from an earlier one. Idling before the click lets the list lay out its view holders.
        AlertDialog previous = search.pairingDialog;
        tv.pairingCode = null;
        shadowOf(Looper.getMainLooper()).idle();
        search.list.findViewHolderForAdapterPosition(row).itemView.performClick();
        await(() -> search.pairingDialog != previous && search.pairingDialog != null && tv.pairingCode != null);
        assertEquals("Enter Pairing Code from your TV", shadowOf(search.pairingDialog).getTitle());
        // The dialog's view is the code field itself.
        return (EditText) shadowOf(search.pairingDialog).getView();
    }

    private void answer(EditText field, String code, int button) {
        // setText replaces whatever an earlier round left in the field.
        field.setText(code);
        search.pairingDialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pairsWithTheCodeFromTheTvAndConnects() throws Exception {
        open();
        await(() -> search.devices.size() == 1);
        EditText field = pick(0);
        String code = tv.pairingCode;
        answer(field, code, AlertDialog.BUTTON_POSITIVE);

        // Success finishes SearchActivity. The TV's log must then begin with these four steps, in
        // this order.
        await(search::isFinishing);
        assertNotNull(tv.await("configure code 7", 5000));
        assertEquals(List.of("pairing request from Smart Remote (protobuf wire)", "pairing code " + code,
                "paired with Smart Remote", "remote connection (protobuf)"), tv.received.subList(0, 4));
        RemoteConnection connection = RemoteConnection.instance;
        // The stored server certificate must be the TV's own certificate.
        assertEquals(tv.certificate, connection.credentials.getServerCertificate());
        assertTrue(DeviceManager.getInstance(search).isConnected);
    }

    @Test
    public void wrongCodeFailsThenTheRightOnePairsOverTheLegacyWire() throws Exception {
        // a TV whose remote service is the legacy one ("AndroidTV"), listed as discovery lists a TV
        System.setProperty(DiscoveryManager.HOSTS_PROPERTY, "127.0.0.63");
        open();
        ConnectableDevice device = new ConnectableDevice(TV);
        device.addService(new DeviceService("AndroidTV", new ServiceDescription(TV, AndroidTv.PORT)));
        search.onDeviceAdded(DiscoveryManager.getInstance(), device);
        shadowOf(Looper.getMainLooper()).idle();

        EditText field = pick(0);
        String code = tv.pairingCode;
        // The first character is changed ("0" becomes "1", anything else becomes "0"), so the
        // answer always differs: "123456" becomes "023456".
        answer(field, code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1), AlertDialog.BUTTON_POSITIVE);
        await(() -> "Connection Failed. Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(tv.received.contains("pairing refused: wrong code"));
        // After the refusal, host is null and the search screen stays open; the next pick starts a
        // new round with a new code.
        assertNull(RemoteConnection.instance.host);
        assertFalse(search.isFinishing());

        field = pick(0);
        answer(field, tv.pairingCode, AlertDialog.BUTTON_POSITIVE);
        await(search::isFinishing);
        assertNotNull(tv.await("legacy handshake from ", 5000));
        assertEquals(tv.certificate, RemoteConnection.instance.credentials.getServerCertificate());
    }

    @Test
    public void emptyCodeIsNotHandedOverAndCancelReleases() throws Exception {
        open();
        await(() -> search.devices.size() == 1);
        EditText field = pick(0);
        PairingThread pairing = RemoteConnection.instance.pairingThread;
        // An empty code is not given to the pairing thread: secret stays null and the thread keeps
        // running.
        answer(field, "", AlertDialog.BUTTON_POSITIVE);
        assertNull(pairing.secret);
        assertTrue(pairing.isAlive());

        // Cancel must end the thread within 5 s, clear host and pairingThread, and leave the TV
        // with no pairing.
        answer(field, "", AlertDialog.BUTTON_NEGATIVE);
        pairing.join(5000);
        assertFalse(pairing.isAlive());
        RemoteConnection connection = RemoteConnection.instance;
        assertNull(connection.host);
        assertNull(connection.pairingThread);
        assertNotNull(tv.await("pairing ended", 5000));
        assertTrue(tv.paired.isEmpty());
    }
}

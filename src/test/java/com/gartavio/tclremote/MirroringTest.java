/*
 * Drives screen mirroring end to end under Robolectric. Each test resets the app's singletons and
 * opens MirroringActivity, then taps its action button. It grants the capture consent by hand and
 * runs the StreamingService that the screen starts, so the served MJPEG stream can be read back
 * over loopback HTTP. The device the test sets up picks the path: an Android TV device in
 * DeviceManager gives the viewer page on 8084, a saved deviceIp with a running RokuTv gives the
 * channel install dialogs and the stream on 8085, and a Cast route found from MainActivity gives
 * two loads into CastManager's media client. The After hook destroys the service, so the next test
 * can bind the same ports again.
 */
package com.gartavio.tclremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.projection.IMediaProjection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.config.ServiceDescription;
import com.google.android.gms.cast.CastRouteProvider;
import com.google.android.gms.cast.MediaInfo;
import com.gartavio.tclremote.services.StreamingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.CastManager;
import app.ads.DeviceManager;
import app.ads.RokuManager;
import app.media.RemoteSettings;
import tv.AndroidTv;
import tv.RokuTv;

/** Mirroring serves the captured screen as MJPEG, to an Android TV (8084) or a Roku (8085). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirroringTest {
    private static final String TV = "127.0.0.10";
    /** This phone's Wi-Fi address, as the host reports it. */
    private static final String PHONE = "127.0.0.11";
    /**
     * Set by each test or by openForSavedTv; tapButton and allowCapture act on whatever screen
     * holds at the time.
     */
    private MirroringActivity screen;
    /**
     * Kept so that stopService can destroy the service; a test that destroys it itself sets this
     * to null, so it is not destroyed twice.
     */
    private ServiceController<StreamingService> service;

    @Before
    public void freshState() throws Exception {
        // Without these resets, a device, route or saved IP left by an earlier test would be
        // picked up by this test's managers.
        DeviceManager.instance = null;
        CastManager.instance = null;
        RokuManager.instance = null;
        RemoteSettings.instance = null;
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName(PHONE));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    @After
    public void stopService() {
        // frees the stream's port for the next test; no Cast session stays
        if (service != null) service.destroy();
        CastManager.instance = null;
    }

    private void tapButton() {
        // The click's work is posted to the main looper, and idling runs it, so the button text
        // and the started intents are in place for the next assertion.
        screen.actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives the capture consent that the screen asked for, and runs the service that it starts. */
    private StreamingService allowCapture() {
        // Precondition: the screen must already have asked for capture. This call consumes that
        // request, so a second call without a new tap gets null and fails here.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MirroringActivity.CAPTURE_REQUEST, asked.requestCode);
        // the system's consent carries the projection's binder
        Binder projection = new Binder();
        // attachInterface makes queryLocalInterface on this binder return
        // IMediaProjection.Default, so code that wraps the consent's binder gets a projection
        // interface with no system service behind it.
        projection.attachInterface(new IMediaProjection.Default(), "android.media.projection.IMediaProjection");
        Bundle consent = new Bundle();
        consent.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", projection);
        // The result is delivered as the system would deliver it: RESULT_OK, with the binder under
        // the projection extra.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtras(consent));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records a started service, so the recorded intent is driven through
        // onCreate and onStartCommand (flags 0, startId 1) by the test.
        Intent started = shadowOf(screen).getNextStartedService();
        assertEquals(StreamingService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(StreamingService.class, started).create().startCommand(0, 1);
        return service.get();
    }

    /**
     * A red screen as onImageAvailable hands it on: under Robolectric an ImageReader carries no
     * drawn pixels and its acquireLatestImage never returns, so the test puts the frame there.
     */
    private static Bitmap redScreen() {
        // 1920x1080 matches what assertStreamIsRed checks: a width of 1920 and a sample pixel at
        // the centre, (960, 540).
        Bitmap frame = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        return frame;
    }

    /** Checks that the first frame of the MJPEG stream at port and path (loopback) is red. */
    private static void assertStreamIsRed(int port, String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        // With a 5 s read timeout, a server that never writes a frame fails the test instead of
        // hanging it.
        c.setReadTimeout(5000);
        assertEquals("multipart/x-mixed-replace; boundary=frame", c.getContentType());
        DataInputStream in = new DataInputStream(c.getInputStream());
        String part = "";
        // Collects the first part's header lines up to the blank line that ends them, e.g.
        // "--frame\nContent-Type: image/jpeg\nContent-Length: 48213\n".
        for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) part += line + "\n";
        assertTrue(part, part.startsWith("--frame\nContent-Type: image/jpeg\nContent-Length: "));
        // The length is the text after the last space: from "Content-Length: 48213\n" it takes
        // "48213\n", which trimmed gives a 48213-byte buffer that readFully fills exactly.
        byte[] jpeg = new byte[Integer.parseInt(part.substring(part.lastIndexOf(' ') + 1).trim())];
        in.readFully(jpeg);
        c.disconnect();
        Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int pixel = frame.getPixel(960, 540);
        // JPEG is lossy, so the check takes a band instead of an exact colour: red above 200 and
        // green below 50. The hex pixel is the failure message.
        assertTrue(Integer.toHexString(pixel), frame.getWidth() == 1920 && Color.red(pixel) > 200 && Color.green(pixel) < 50);
    }

    /** Opens the mirroring screen with TV saved as the Roku to use. */
    private void openForSavedTv() {
        ((SharedPreferences) RemoteSettings.getInstance(RuntimeEnvironment.getApplication()).target).edit().putString("deviceIp", TV).commit();
        screen = Robolectric.buildActivity(MirroringActivity.class).setup().get();
    }

    /** Runs the main looper until done, for up to 5 s (the TV answers off the main thread). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // 250 passes of 20 ms come to about 5 s. On a timeout it returns without failing, and the
        // caller's next assertion reports the problem.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the dialog with that title and presses its positive button. */
    private static void press(String title) throws InterruptedException {
        // The wait also matches the title, because the previous dialog can still be the latest one
        // while the next is pending. If the wait runs out, assertEquals names the title that was
        // found.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConnectableDevice androidTv() {
        ConnectableDevice androidTv = new ConnectableDevice(TV);
        // The service name, not a running TV, is what marks this device as an Android TV here; no
        // server is started at TV for it in this file.
        androidTv.addService(new DeviceService("AndroidTV2", new ServiceDescription(TV, AndroidTv.PORT)));
        return androidTv;
    }

    @Test
    public void onAnAndroidTvTheScreenIsServedOn8084WithItsViewerPage() throws Exception {
        // Setting the device directly skips discovery; the screen reads it during setup, which is
        // why the button already reads START.
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).device = androidTv();
        screen = Robolectric.buildActivity(MirroringActivity.class).setup().get();
        assertEquals("START", screen.actionButton.getText().toString());

        tapButton();
        StreamingService streaming = allowCapture();
        assertEquals("STOP", screen.actionButton.getText().toString());
        assertEquals("Open http://" + PHONE + ":8084/viewStream on your TV.", screen.statusText.getText().toString());

        // Both fields are set in one block synchronized on frameHolder, so they change together;
        // lastUpdate[0] gets the current time along with the frame.
        synchronized (streaming.frameHolder) {
            streaming.frameHolder.frame = redScreen();
            streaming.frameHolder.lastUpdate[0] = System.currentTimeMillis();
        }
        assertStreamIsRed(8084, "/stream.mjpeg");

        // The viewer page must embed the stream at PHONE rather than loopback, because the TV
        // loads it over the network.
        String page = new String(new URL("http://127.0.0.1:8084/viewStream").openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<img src=\"http://" + PHONE + ":8084/stream.mjpeg\""));

        // The second tap stops mirroring. Robolectric only records stopService, so the test
        // destroys the service itself and clears the field so that the After hook skips it.
        tapButton();
        assertEquals("START", screen.actionButton.getText().toString());
        assertEquals(StreamingService.class.getName(), shadowOf(screen).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        service = null;
        assertFalse(DeviceManager.getInstance(screen).isStreaming);
        // A ConnectException proves that nothing accepts on 8084 any more; a successful connect
        // fails the test.
        try {
            new Socket("127.0.0.1", 8084).close();
            fail("the stream still listens");
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void onARokuTheDialogsInstallTheChannelWhichGetsTheStreamOn8085() throws Exception {
        // RokuTv records what the TV receives; each await(text, ms) below is asserted non-null to
        // show that the text arrived.
        RokuTv roku = new RokuTv(TV);
        roku.start();
        try {
            // Only a saved deviceIp, with no DeviceManager device, sends the tap down the
            // install-dialog path for TV.
            openForSavedTv();
            tapButton();
            // the TV shows the channel's store page; Install presses Select there
            press("Install Channel");
            // Install must launch app 11 with contentId 742896 before the TV reports that the
            // channel is installed.
            assertNotNull(roku.await("POST /launch/11?contentId=742896", 0));
            assertNotNull(roku.await("installed channel 742896", 5000));

            // the TV asks for its PIN: typed digits and Select go to the TV, then back to waiting
            press("Installing Channel");
            // The PIN field is the first child of the dialog's custom view; waiting for that view
            // keeps the test from reading the dialog that came before.
            until(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom) != null);
            EditText pin = (EditText) ((ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom)).getChildAt(0);
            pin.append("4");
            pin.append("2");
            press("Enter PIN");
            assertNotNull(roku.await("POST /keypress/Lit_4", 5000));
            assertNotNull(roku.await("POST /keypress/Lit_2", 5000));

            // 7 s on, the TV's channels are read again: the channel is there
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            press("Channel Installed");
            until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
            // The channel is launched with the stream URL, encoded by DeviceManager.encode, before
            // the capture consent is handled.
            assertNotNull(roku.await("POST /launch/742896?url=" + DeviceManager.encode("http://" + PHONE + ":8085/"), 0));
            StreamingService streaming = allowCapture();
            assertEquals("Mirroring to your TV.", screen.statusText.getText().toString());
            // On this path the frame goes to mjpegServer.frame rather than frameHolder, and the
            // stream is served at "/" on 8085.
            streaming.mjpegServer.frame = redScreen();
            assertStreamIsRed(8085, "/");
        } finally {
            roku.stop();
        }
    }

    @Test
    public void noTvNoAnswerNoConsentOrABusyPortStartsNoMirroring() throws Exception {
        // With no device and no saved IP, the tap sends the user to SearchActivity.
        screen = Robolectric.buildActivity(MirroringActivity.class).setup().get();
        tapButton();
        assertEquals(SearchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // a saved Roku that is off (nothing listens at TV)
        openForSavedTv();
        tapButton();
        // Nothing listens at TV, so the attempt fails off the main thread; until waits for the
        // toast it produces.
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Could not reach the TV", ShadowToast.getTextOfLatestToast());
        assertEquals("The TV did not answer.", screen.statusText.getText().toString());

        // an Android TV, but the capture is not allowed
        DeviceManager.getInstance(screen).device = androidTv();
        tapButton();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // A cancel with null data must toast, start no service and put the button back to START.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Screen capture was not allowed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedService());
        assertEquals("START", screen.actionButton.getText().toString());

        // allowed, but the stream's port is taken: the capture stops
        try (ServerSocket taken = new ServerSocket(8084)) {
            tapButton();
            assertNull(allowCapture().mediaProjection);
        }
    }

    @Test
    public void onACastTvThatIsFoundTheTvShowsTheAppIconThenTheViewerPage() throws Exception {
        // connectCastTv returns a running AndroidTv and sets CastRouteProvider.HOSTS_PROPERTY,
        // which the finally block clears.
        AndroidTv tv = ShareMediaTest.connectCastTv(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // the home page serves the app icon on 8080; the TV's Cast route is found
            main.get().findViewById(R.id.tab_home).performClick();
            CastManager cast = CastManager.getInstance(main.get());
            until(() -> cast.selectedRoute != null);

            // mirroring starts the session; the device fetches the icon, then the page
            screen = Robolectric.buildActivity(MirroringActivity.class).setup().get();
            tapButton();
            allowCapture();
            assertEquals("Mirroring to your TV.", screen.statusText.getText().toString());
            // Exactly two loads are expected, in order: first the app icon, then the viewer page
            // as text/html.
            until(() -> cast.remoteMediaClient.loaded.size() == 2);
            List<MediaInfo> loaded = cast.remoteMediaClient.loaded;
            assertEquals(2, loaded.size());
            assertEquals("http://" + PHONE + ":8080/appicon.png", loaded.get(0).getContentId());
            assertEquals("http://" + PHONE + ":8084/viewStream", loaded.get(1).getContentId());
            assertEquals("text/html", loaded.get(1).contentType);
            // The icon is fetched over loopback to check that the server really answers with a
            // decodable PNG.
            HttpURLConnection icon = (HttpURLConnection) new URL("http://127.0.0.1:8080/appicon.png").openConnection();
            assertEquals("image/png", icon.getContentType());
            assertNotNull(BitmapFactory.decodeStream(icon.getInputStream()));
        } finally {
            // Destroying MainActivity, clearing the hosts property and stopping the TV keep the
            // Cast route out of later tests.
            main.destroy();
            System.clearProperty(CastRouteProvider.HOSTS_PROPERTY);
            tv.stop();
        }
    }
}

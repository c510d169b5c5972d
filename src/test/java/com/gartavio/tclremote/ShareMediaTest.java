/*
 * Runs MainActivity's home page with WifiManager reporting PHONE as this device's address, so the
 * app builds the URLs of its port 8080 file server from it. A picked photo or video goes through a
 * permission request, the picker's activity result and the file server, then to a RokuService
 * input post or a Cast media load; the simulated TV fetches the URL and records the bytes. pick
 * checks the picker the page opened and answers it with a file made by file. connectCastTv leaves
 * an AndroidTv paired and reachable for the Cast scan, and the last test also reads the served
 * file in byte ranges.
 */
package com.gartavio.tclremote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.config.ServiceDescription;
import com.google.android.gms.cast.CastRouteProvider;
import com.google.android.gms.cast.MediaInfo;
import com.vincent.filepicker.Constant;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.BaseFile;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import app.ads.CastManager;
import app.ads.DeviceManager;
import tv.AndroidTv;

/** Photos and videos picked on the home page are served on port 8080 and the TV plays them. */
@RunWith(RobolectricTestRunner.class)
public class ShareMediaTest {
    private static final String TV = "127.0.0.10";
    /** This phone's Wi-Fi address, as the host reports it. */
    private static final String PHONE = "127.0.0.11";
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void openHome() throws Exception {
        DeviceManager.instance = null;
        CastManager.instance = null;
        // The connection info is set before the activity is built, so the address is in place
        // whenever the app asks for it.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName(PHONE));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        // Switches to the home tab and idles so the photo and video buttons exist before tap looks
        // them up.
        main.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeHome() {
        // stops the file server, so port 8080 is free for the next test; no Cast session stays
        screen.destroy();
        // The CastManager singleton is nulled after the test as well as before, so a selected
        // route does not carry over.
        CastManager.instance = null;
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A file in the app's files directory, as the picker gives it back. */
    private <T extends BaseFile> T file(T file, String name, byte[] content) throws Exception {
        // The picker entity gets this name and path; the app serves the file under that name, so a
        // space in it shows as %20 in the URL.
        File f = new File(main.getFilesDir(), name);
        Files.write(f.toPath(), content);
        file.name = name;
        file.path = f.getPath();
        return file;
    }

    /**
     * Starts an Android TV at TV that is also a Cast device, names it in the Cast hosts setting and
     * leaves it connected as the app's pairing does (DeviceConnectListener, ConnectResultRunnable).
     */
    static AndroidTv connectCastTv(Context context) throws Exception {
        AndroidTv tv = new AndroidTv(TV, AndroidTv.PORT);
        tv.start();
        // Lets CastRouteProvider's scan find TV; callers clear the property in their finally.
        System.setProperty(CastRouteProvider.HOSTS_PROPERTY, TV);
        DeviceManager devices = DeviceManager.getInstance(context);
        devices.device = new ConnectableDevice(TV);
        devices.device.addService(new DeviceService("AndroidTV2", new ServiceDescription(TV, AndroidTv.PORT)));
        // isConnected is set directly on an AndroidTV2 service device, so no connection handshake
        // runs.
        devices.isConnected = true;
        return tv;
    }

    /** Answers the picker that the page opened with the picked file. */
    private void pick(Class<?> picker, String key, BaseFile picked) {
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(picker.getName(), opened.intent.getComponent().getClassName());
        // MAX_NUMBER must be 1; the default 0 makes a missing extra fail.
        assertEquals(1, opened.intent.getIntExtra(Constant.MAX_NUMBER, 0));
        ArrayList<BaseFile> files = new ArrayList<>();
        files.add(picked);
        // The result comes back under the intent the page opened, with the single file under the
        // picker's result key; idling lets the app handle it and start serving.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(key, files));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPickedPhotoAndVideoReachTheTv() throws Exception {
        tv.RokuTv roku = new tv.RokuTv(TV);
        roku.start();
        try {
            DeviceManager devices = DeviceManager.getInstance(main);
            ConnectableDevice device = new ConnectableDevice(TV);
            device.addService(new RokuService(TV));
            devices.device = device;
            device.connect();
            // Waits up to 5 s for the RokuService connection without asserting; the awaits below
            // fail if it never came.
            for (int i = 0; i < 250 && !device.isConnected(); i++) Thread.sleep(20);

            // the first tap asks for the photos permission; once granted the picker opens
            tap(R.id.home_photos);
            // The first tap only requests READ_MEDIA_IMAGES; granting it and calling
            // onRequestPermissionsResult by hand plays the user's answer, which opens the picker.
            ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
            assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked.requestedPermissions[0]);
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
            pick(ImagePickActivity.class, Constant.RESULT_PICK_IMAGE, file(new ImageFile(), "my photo.jpg", photo));
            String url = "http://" + PHONE + ":8080/my%20photo.jpg";
            // Waits up to 5000 ms for the TV's fetch, which must answer 200 with image/jpeg.
            assertNotNull(roku.await("fetched " + url + ": 200 image/jpeg", 5000));
            // Checked with no wait: by the time the fetch is logged, the input post has already
            // arrived, with t=p and the encoded URL.
            assertNotNull(roku.await("POST /input/15985?t=p&u=" + RokuService.encode(url), 0));
            // fetched maps each URL to the bytes the TV received, compared byte for byte.
            assertArrayEquals(photo, roku.fetched.get(url));

            // Granted before the tap, so this time no permission request comes and the picker
            // opens at once.
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
            tap(R.id.home_videos);
            // 100 000 bytes with one non-zero byte at index 7 check that a larger body arrives
            // whole and in order.
            byte[] video = new byte[100_000];
            video[7] = 42;
            pick(VideoPickActivity.class, Constant.RESULT_PICK_VIDEO, file(new VideoFile(), "clip.mp4", video));
            url = "http://" + PHONE + ":8080/clip.mp4";
            assertNotNull(roku.await("fetched " + url + ": 200 video/mp4", 5000));
            // The video post carries t=v where the photo's carried t=p.
            assertNotNull(roku.await("POST /input/15985?t=v&u=" + RokuService.encode(url), 0));
            assertArrayEquals(video, roku.fetched.get(url));
        } finally {
            roku.stop();
        }
    }

    @Test
    public void withoutATvTheSearchOpensAndADeniedPermissionOpensNoPicker() {
        // With no paired TV, both buttons start SearchActivity instead of asking for a permission.
        tap(R.id.home_photos);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.home_videos);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a paired TV, but the videos permission is denied: nothing opens, the next tap asks again
        DeviceManager.getInstance(main).isConnected = true;
        tap(R.id.home_videos);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_VIDEO, asked.requestedPermissions[0]);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // the last screen asked for is still the permission request: no picker
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aCastTvThatIsFoundPlaysTheFileThroughASessionTheAppStartsServedInRanges() throws Exception {
        AndroidTv tv = connectCastTv(main);
        try {
            // the Cast provider's next scan finds the TV: its route is kept, no session yet
            CastManager cast = CastManager.getInstance(main);
            // until polls until the provider's scan selects the route; the zero-wait check shows
            // the scan queried the TV.
            MirroringTest.until(() -> cast.selectedRoute != null);
            assertNotNull(tv.await("cast GET /setup/eureka_info", 0));
            assertTrue(DeviceManager.getInstance(main).isCasting());
            // The route alone makes isCasting true, yet remoteMediaClient stays null until
            // something is shared.
            assertNull(cast.remoteMediaClient);

            // sharing starts the session; the device fetches the photo (loaded only on a 200)
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            tap(R.id.home_photos);
            pick(ImagePickActivity.class, Constant.RESULT_PICK_IMAGE, file(new ImageFile(), "pic.png", "0123456789".getBytes()));
            // Waits for a session client with at least one loaded item, since the load happens
            // only after the device fetched the file with a 200.
            MirroringTest.until(() -> cast.remoteMediaClient != null && !cast.remoteMediaClient.loaded.isEmpty());
            MediaInfo loaded = cast.remoteMediaClient.getMediaInfo();
            assertEquals("http://" + PHONE + ":8080/pic.png", loaded.getContentId());
            assertEquals("image/png", loaded.contentType);
        } finally {
            // The TV stops here, but the file server runs until closeHome, so the requests below
            // still reach it.
            System.clearProperty(CastRouteProvider.HOSTS_PROPERTY);
            tv.stop();
        }

        // the Cast device's player reads it (from loopback here), in parts when it asks so
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/pic.png").openConnection();
        // Asks for bytes 2 to 5 of the 10-byte "0123456789": the server answers 206 with
        // Content-Range "bytes 2-5/10" and sends the end byte too, four bytes "2345".
        c.setRequestProperty("Range", "bytes=2-5");
        assertEquals(206, c.getResponseCode());
        assertEquals("bytes 2-5/10", c.getHeaderField("Content-Range"));
        try (InputStream in = c.getInputStream()) {
            assertEquals("2345", new String(in.readAllBytes()));
        }
        // Only the picked file is served; any other name gets 404.
        c = (HttpURLConnection) new URL("http://127.0.0.1:8080/other.png").openConnection();
        assertEquals(404, c.getResponseCode());
    }
}

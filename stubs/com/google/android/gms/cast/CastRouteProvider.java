/*
 * Stand-in for the Cast media route provider that Google Play services installs on a phone, which
 * is not served: it finds Cast devices by contacting hosts, and a device answers
 * GET http://host:8008/setup/eureka_info with JSON whose "name" names it. The hosts to try come
 * from a setting: the system property "cast.hosts" or else the key "hosts" of the
 * SharedPreferences "cast" (comma separated); without a setting it finds nothing. While started it
 * scans again every SCAN_INTERVAL ms and hands a route for each device that answered (its
 * CastDevice in the extras, the Default Media Receiver's control category, which every Cast device
 * runs) to the router on the main thread.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.media.RouteDescriptor;

public class CastRouteProvider {
    public static final String HOSTS_PROPERTY = "cast.hosts";
    public static final String PREFERENCES = "cast";
    public static final String HOSTS_KEY = "hosts";
    public static final int PORT = 8008;
    public static final long SCAN_INTERVAL = 3000L;

    public final Context context;
    public final Consumer<List<RouteDescriptor>> router;
    public volatile Thread scanThread;

    public CastRouteProvider(Context context, Consumer<List<RouteDescriptor>> router) {
        this.context = context;
        this.router = router;
    }

    public synchronized void start() {
        if (scanThread != null) return;
        Thread thread = new Thread(this::scanLoop, "CastRouteProvider");
        thread.setDaemon(true);
        scanThread = thread;
        thread.start();
    }

    public synchronized void stop() {
        Thread thread = scanThread;
        scanThread = null;
        if (thread != null) thread.interrupt();
    }

    public void scanLoop() {
        Thread self = Thread.currentThread();
        while (scanThread == self) {
            List<RouteDescriptor> routes = scan();
            new Handler(Looper.getMainLooper()).post(() -> router.accept(routes));
            try {
                Thread.sleep(SCAN_INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A route for each named host that answers as a Cast device. */
    public List<RouteDescriptor> scan() {
        String value = System.getProperty(HOSTS_PROPERTY);
        if ((value == null || value.trim().isEmpty()) && context != null) {
            value = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(HOSTS_KEY, null);
        }
        List<RouteDescriptor> routes = new ArrayList<>();
        // Only the hosts named in the setting are asked, one after another on this thread with
        // two-second timeouts, where the Play services provider discovers Cast devices on the
        // local network by mDNS.
        for (String host : value == null ? new String[0] : value.split(",")) {
            host = host.trim();
            if (host.isEmpty()) continue;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + ":" + PORT + "/setup/eureka_info").openConnection();
                c.setConnectTimeout(2000);
                c.setReadTimeout(2000);
                String name;
                try (InputStream in = c.getInputStream()) {
                    name = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("name");
                }
                RouteDescriptor route = new RouteDescriptor(host, name);
                route.extras.putSerializable(CastDevice.EXTRA_KEY, new CastDevice(InetAddress.getByName(host), name));
                route.controlCategories.add(CastMediaControlIntent.categoryForCast("CC1AD845"));
                routes.add(route);
            } catch (IOException | JSONException ignored) {
            }
        }
        return routes;
    }
}

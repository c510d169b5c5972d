/*
 * Stand-in for Connect SDK, which is not served: a small working replacement written from the
 * app's calls. DiscoveryManager finds TVs by contacting hosts: a Roku answers ECP
 * GET http://host:8060/query/device-info, an Android TV accepts connections on its remote TLS
 * port (6466) and pairing port (6467). The hosts to try come from a setting: the system property
 * "connectsdk.hosts" or else the key "hosts" of the SharedPreferences "connectsdk" (comma
 * separated; "host:port" sets the Android TV remote port); without a setting it finds nothing,
 * so that it never sends to an address no one named. While started it scans
 * again every SCAN_INTERVAL ms, adding new TVs and removing those that stopped answering.
 */
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryManager {
    public static final String HOSTS_PROPERTY = "connectsdk.hosts";
    public static final String PREFERENCES = "connectsdk";
    public static final String HOSTS_KEY = "hosts";
    public static final int ANDROID_TV_PORT = 6466;
    public static final String ANDROID_TV_SERVICE = "AndroidTV2";
    public static final long SCAN_INTERVAL = 10000L;

    public enum PairingLevel {
        OFF, ON
    }

    public static DiscoveryManager instance;

    public final Context context;
    public final Map<String, ConnectableDevice> allDevices = new ConcurrentHashMap<>();
    public final Map<String, ConnectableDevice> compatibleDevices = new ConcurrentHashMap<>();
    public final CopyOnWriteArrayList<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    public PairingLevel pairingLevel = PairingLevel.OFF;
    public volatile boolean defaultTypes;
    public volatile Thread scanThread;

    public DiscoveryManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) instance = new DiscoveryManager(context.getApplicationContext());
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) throw new IllegalStateException("Call DiscoveryManager.init(Context) first");
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.stop();
        instance = null;
    }

    /** Turns on the kinds of TV this stand-in knows: Roku (ECP) and Android TV. */
    public void registerDefaultDeviceTypes() {
        defaultTypes = true;
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        // This stub stores the level but never reads it, so it changes nothing about which TVs are
        // found; in Connect SDK, the level decides whether services that need pairing are used.
        this.pairingLevel = pairingLevel;
    }

    public void addListener(DiscoveryManagerListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    public Map<String, ConnectableDevice> getAllDevices() {
        return allDevices;
    }

    public Map<String, ConnectableDevice> getCompatibleDevices() {
        return compatibleDevices;
    }

    public synchronized void start() {
        if (scanThread != null) return;
        Thread thread = new Thread(this::scanLoop, "DiscoveryManager");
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
            scan();
            try {
                Thread.sleep(SCAN_INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** One pass over the hosts: probes each, then reports added, updated and lost TVs. */
    public void scan() {
        if (!defaultTypes) return;
        List<String> hosts = configuredHosts();
        Set<String> seen = new LinkedHashSet<>();
        for (String entry : hosts) {
            String host = entry;
            int tvPort = ANDROID_TV_PORT;
            int colon = entry.lastIndexOf(':');
            if (colon > 0 && entry.indexOf(':') == colon) {
                host = entry.substring(0, colon);
                try {
                    tvPort = Integer.parseInt(entry.substring(colon + 1));
                } catch (NumberFormatException ignored) {
                }
            }
            ConnectableDevice found = probe(host, tvPort);
            if (found == null) continue;
            seen.add(host);
            ConnectableDevice known = allDevices.get(host);
            if (known == null) {
                allDevices.put(host, found);
                // In this stub, every TV found also goes into the compatible map; in Connect SDK,
                // that map holds only the devices that pass the capability filters the app sets.
                compatibleDevices.put(host, found);
                ConnectableDevice.post(() -> {
                    for (DiscoveryManagerListener l : listeners) l.onDeviceAdded(this, found);
                });
            } else if (!String.valueOf(known.getConnectedServiceNames()).equals(found.getConnectedServiceNames())) {
                for (DeviceService s : found.getServices()) known.addService(s);
                ConnectableDevice.post(() -> {
                    for (DiscoveryManagerListener l : listeners) l.onDeviceUpdated(this, known);
                });
            }
        }
        for (String host : new ArrayList<>(allDevices.keySet())) {
            ConnectableDevice lost = allDevices.get(host);
            // A connected TV stays listed while it is in use.
            if (seen.contains(host) || lost == null || lost.isConnected()) continue;
            allDevices.remove(host);
            compatibleDevices.remove(host);
            ConnectableDevice.post(() -> {
                for (DiscoveryManagerListener l : listeners) l.onDeviceRemoved(this, lost);
            });
        }
    }

    /** The TV at host, with each service that answered, or null when none did. */
    public static ConnectableDevice probe(String host, int tvPort) {
        ConnectableDevice device = new ConnectableDevice(host);
        try {
            String info = RokuService.queryDeviceInfo(host);
            String name = RokuService.element(info, "user-device-name");
            if (name == null) name = RokuService.element(info, "friendly-device-name");
            if (name == null) name = RokuService.element(info, "default-device-name");
            device.friendlyName = name;
            device.addService(new RokuService(host));
        } catch (IOException ignored) {
        }
        try {
            DeviceService.probe(host, tvPort);
            DeviceService.probe(host, tvPort + 1);
            if (device.friendlyName == null) device.friendlyName = "Android TV " + host;
            device.addService(new DeviceService(ANDROID_TV_SERVICE, new ServiceDescription(host, tvPort)));
        } catch (IOException ignored) {
        }
        return device.getConnectedServiceNames() == null ? null : device;
    }

    /** The hosts named by the system property, else by the preferences; empty when neither. */
    public List<String> configuredHosts() {
        String value = System.getProperty(HOSTS_PROPERTY);
        if ((value == null || value.trim().isEmpty()) && context != null) {
            value = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(HOSTS_KEY, null);
        }
        List<String> hosts = new ArrayList<>();
        if (value == null) return hosts;
        for (String s : value.split(",")) {
            if (!s.trim().isEmpty()) hosts.add(s.trim());
        }
        return hosts;
    }
}

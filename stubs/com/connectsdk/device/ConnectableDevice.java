/*
 * Stand-in for Connect SDK, which is not served: a small working replacement written from the
 * app's calls. A ConnectableDevice is one TV that discovery found, with the services it answered
 * on (RokuService for ECP, DeviceService "AndroidTV2" for an Android TV's remote port). connect()
 * checks each service on a background thread and reports to the listeners on the main thread.
 */
package com.connectsdk.device;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectableDevice {
    public final String ipAddress;
    public String friendlyName;
    public final LinkedHashMap<String, DeviceService> services = new LinkedHashMap<>();
    public final CopyOnWriteArrayList<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();
    public DeviceService.PairingType pairingType;
    public volatile boolean connected;

    public ConnectableDevice(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /** The TV's own name, or its address when it gave none. */
    public String getFriendlyName() {
        return friendlyName != null ? friendlyName : ipAddress;
    }

    public synchronized void addService(DeviceService service) {
        services.put(service.getServiceName(), service);
    }

    public synchronized DeviceService getServiceByName(String name) {
        return services.get(name);
    }

    public synchronized List<DeviceService> getServices() {
        return new ArrayList<>(services.values());
    }

    /** The service names joined with ", ", e.g. "Roku" or "AndroidTV2"; null with no service. */
    public synchronized String getConnectedServiceNames() {
        if (services.isEmpty()) return null;
        return String.join(", ", services.keySet());
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void setPairingType(DeviceService.PairingType pairingType) {
        this.pairingType = pairingType;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Checks every service off the main thread, then reports ready or failed. As in Connect SDK,
     * a device that is connected has no service left to connect, so it reports nothing again.
     */
    public void connect() {
        if (connected) return;
        new Thread(() -> {
            try {
                for (DeviceService service : getServices()) service.connect();
                connected = true;
                post(() -> {
                    for (ConnectableDeviceListener l : listeners) l.onDeviceReady(this);
                });
            } catch (IOException e) {
                connected = false;
                ServiceCommandError error = new ServiceCommandError(0, e.getMessage());
                post(() -> {
                    for (ConnectableDeviceListener l : listeners) l.onConnectionFailed(this, error);
                });
            }
        }, "ConnectableDevice " + ipAddress).start();
    }

    public void disconnect() {
        boolean was = connected;
        connected = false;
        for (DeviceService service : getServices()) service.disconnect();
        if (was) {
            post(() -> {
                for (ConnectableDeviceListener l : listeners) l.onDeviceDisconnected(this);
            });
        }
    }

    /**
     * Only an exact capability name matches here; in Connect SDK, each service's hasCapability
     * also accepts a name ending in ".Any" and matches any capability with that prefix.
     */
    public boolean hasCapability(String capability) {
        for (DeviceService service : getServices()) {
            if (service.getCapabilities().contains(capability)) return true;
        }
        return false;
    }

    /** The first service that implements the capability interface, or null. */
    public <T> T getCapability(Class<T> capability) {
        for (DeviceService service : getServices()) {
            if (capability.isInstance(service)) return capability.cast(service);
        }
        return null;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

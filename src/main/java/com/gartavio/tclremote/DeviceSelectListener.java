/*
 * Reacts to a tap on an entry of SearchActivity's device list. If the device's connected service
 * names include androidtv, it is connected with the activity's own listener and the activity stays
 * open. Any other device has its IP saved and becomes DeviceManager's current device. It is then
 * connected with the manager's listener, and the activity closes after asking for an interstitial
 * through a local broadcast.
 */
package com.gartavio.tclremote;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.connectsdk.device.ConnectableDevice;

import app.ads.AdManager;
import app.ads.DeviceManager;
import app.ads.ItemState;
import app.media.RemoteSettings;
import app.search.DeviceItem;

public final class DeviceSelectListener implements ItemState {

    public final SearchActivity activity;

    public DeviceSelectListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction(int position) {
        // A position outside the device list, including -1, is ignored.
        if (position == -1 || position < 0 || position >= activity.devices.size()) return;
        DeviceItem deviceItem = (DeviceItem) activity.devices.get(position);
        boolean isAndroidTv = false;

        // isAndroidTv is true only when the connected service names contain "androidtv", ignoring case. A
        // null device or an exception leaves it false.
        if (deviceItem.device != null) {
            try {
                String serviceNames = deviceItem.device.getConnectedServiceNames();
                if (serviceNames != null) {
                    isAndroidTv = serviceNames.toLowerCase().contains("androidtv");
                }
            } catch (Exception ignored) {}
        }
        if (isAndroidTv) {
            deviceItem.device.addListener(activity.deviceListener);
            deviceItem.device.setPairingType(null);
            deviceItem.device.connect();
        } else {
            AdManager.getInstance();

            // remember the selected device address
            RemoteSettings settings = RemoteSettings.getInstance(activity);
            String ip = deviceItem.ip;
            // RemoteSettings keeps its SharedPreferences in target. commit writes synchronously,
            // so the IP is stored before the activity finishes below.
            SharedPreferences.Editor editor = ((SharedPreferences) settings.target).edit();
            editor.putString("deviceIp", ip);
            editor.commit();

            DeviceManager manager = DeviceManager.getInstance(activity);
            ConnectableDevice device = deviceItem.device;
            manager.device = device;
            device.addListener(manager.connectionListener);
            device.setPairingType(null);
            device.connect();
            // SearchActivity is told about the device right after connect() is called, without
            // waiting for the connection listener.
            SearchActivity.onDeviceConnected(activity, deviceItem.device);
            RemoteSettings.getInstance(activity).markFlag("connectedToDevice");

            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("SHOW_INTERSTITIAL"));
            activity.finish();
        }
    }
}

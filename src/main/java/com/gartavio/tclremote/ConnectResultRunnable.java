/*
 * Carries out the result of a connection attempt as a Runnable. A kind of 0 marks the shared
 * DeviceManager as connected, records a flag in RemoteSettings, asks for an interstitial and
 * closes the search screen. Any other kind drops the device and shows a failure toast. Both
 * branches cast the payload's holder fields, so the payload must carry a DeviceConnectListener,
 * and a ConnectableDevice or null.
 */
package com.gartavio.tclremote;

import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.connectsdk.device.ConnectableDevice;

import app.media.RemoteSettings;

import app.ads.DeviceManager;

public final class ConnectResultRunnable implements Runnable {

    public final int kind;
    public final androidx.localbroadcastmanager.content.PairHolder payload;

    public ConnectResultRunnable(androidx.localbroadcastmanager.content.PairHolder payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // kind 0 reports a successful connection, any other kind a failed one
        switch (this.kind) {
            case 0:
                androidx.localbroadcastmanager.content.PairHolder result = this.payload;
                DeviceConnectListener deviceConnectListener = (DeviceConnectListener) result.c;
                // DeviceManager is a shared instance, so this flag stays true after the search
                // activity finishes below.
                DeviceManager.getInstance(deviceConnectListener.activity).isConnected = true;
                RemoteSettings settings = RemoteSettings.getInstance(((DeviceConnectListener) result.c).activity);
                settings.markFlag("connectedToDevice");
                // The interstitial request goes out as a local broadcast, so only receivers
                // registered in this process see it.
                LocalBroadcastManager.getInstance(((DeviceConnectListener) result.c).activity).sendBroadcast(new Intent("SHOW_INTERSTITIAL"));
                ((DeviceConnectListener) result.c).activity.finish();
                return;
            default:
                androidx.localbroadcastmanager.content.PairHolder result2 = this.payload;
                ConnectableDevice device = (ConnectableDevice) result2.b;
                // The device slot may be null; then disconnect is skipped, but the toast still
                // shows.
                if (device != null) {
                    device.disconnect();
                }
                Toast.makeText(((DeviceConnectListener) result2.c).activity, "Connection Failed. Please try again", Toast.LENGTH_LONG).show();
        }
    }
}

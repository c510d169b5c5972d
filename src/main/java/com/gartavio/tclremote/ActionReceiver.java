/*
 * Handles broadcasts for MainActivity, and the mode given to the constructor fixes how each
 * receiver instance reacts. Mode 0 shows the loaded interstitial, or asks AdManager to load one
 * and show it when it arrives. Mode 1 may open InputActivity. Mode 2 stops DeviceManager's
 * background work, drops a connected device and opens SearchActivity. Any other mode posts a
 * DelayedTask built on this receiver to the UI thread. The intent's contents are never read, so
 * only the registration decides which broadcasts lead here.
 */
package com.gartavio.tclremote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.connectsdk.device.ConnectableDevice;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.AdManager;
import app.ads.DeviceManager;
import app.net.task.DelayedTask;

public final class ActionReceiver extends BroadcastReceiver {

    public final MainActivity owner;
    public final int mode;

    public ActionReceiver(MainActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        switch (mode) {
            case 0:
                // Nothing is shown over an owner that is already finishing.
                if (!owner.isFinishing()) {
                    if (!AdManager.getInstance().shouldSkipAds(owner)) {
                        AdManager manager = AdManager.getInstance();
                        InterstitialAd interstitialAd = manager.interstitialAd;
                        if (interstitialAd != null) {
                            interstitialAd.show(owner);
                        } else {
                            // no ad ready yet: show it as soon as it is loaded
                            manager.showWhenLoaded = true;
                            manager.loadInterstitial();
                        }
                    }

                }
                return;
            case 1:
                if (!owner.isFinishing())
                    if (AdManager.getInstance().shouldSkipAds(owner)){
                        owner.startActivity(new Intent(owner, InputActivity.class));
                    }
                return;
            case 2:
                Context ctx = owner;

                // stop the background work of the device manager
                DeviceManager manager = DeviceManager.getInstance(ctx);
                // The static last state and result are cleared together with the running flag and
                // the worker thread; both statics belong to the class, not to the instance.
                DeviceManager.lastState = null;
                DeviceManager.lastResult = null;
                manager.running = false;
                Thread workerThread = manager.workerThread;
                if (workerThread != null) {
                    workerThread.interrupt();
                    manager.workerThread = null;
                }

                // drop the current device connection
                DeviceManager connectedManager = DeviceManager.getInstance(ctx);
                ConnectableDevice device = connectedManager.device;
                // Only a connected device is disconnected and cleared; a device that is set but no
                // longer connected stays in the field.
                if (device != null && device.isConnected()) {
                    connectedManager.device.disconnect();
                    connectedManager.device = null;
                }

                ctx.startActivity(new Intent(ctx, SearchActivity.class));
                return;
            default:
                DelayedTask task = new DelayedTask(this, 24);
                owner.runOnUiThread(task);
        }
    }
}

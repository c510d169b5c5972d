/*
 * Click handler for SearchActivity. Mode 0 asks for an interstitial and closes the activity. Any
 * other mode empties the shown list and restarts device discovery on a new DiscoveryManager.
 */
package com.gartavio.tclremote;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.connectsdk.discovery.DiscoveryManager;

public final class DiscoveryRestartListener implements View.OnClickListener {

    public final SearchActivity activity;
    public final int mode;

    public DiscoveryRestartListener(SearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("SHOW_INTERSTITIAL"));
                activity.finish();
                return;
            default:
                activity.devices.clear();
                activity.adapter.notifyDataSetChanged();
                DiscoveryManager.getInstance().getAllDevices().clear();
                DiscoveryManager.getInstance().getCompatibleDevices().clear();
                activity.resetDiscoveryState();
                // A failure to stop or destroy the old manager is ignored, so the restart below
                // still runs.
                try {
                    DiscoveryManager.getInstance().stop();
                    DiscoveryManager.destroy();
                } catch (Exception ignored){

                }
                // init creates the instance that the following calls configure, so the device
                // types, the pairing level and the activity listener must be set again on it
                // before start.
                DiscoveryManager.init(activity.getApplicationContext());
                DiscoveryManager.getInstance().registerDefaultDeviceTypes();
                DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON);

                DiscoveryManager.getInstance().addListener(activity);
                DiscoveryManager.getInstance().start();
        }
    }
}

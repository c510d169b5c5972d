/*
 * Reacts when a Connect SDK device becomes ready by handing it to the shared DeviceManager,
 * attaching that manager's listener and connecting. If DeviceManager reports an Android TV and the
 * device offers an AndroidTV or AndroidTV2 service, a second connection is opened through
 * RemoteConnection and the search screen stays open. Any other device closes the search screen at
 * once. The remaining callbacks do nothing.
 */
package com.gartavio.tclremote;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.List;

import app.ads.AdManager;
import app.ads.DeviceManager;
import app.remote.pairing.RemoteConnection;

public final class DeviceConnectListener implements ConnectableDeviceListener {

    /**
     * Search screen that started the connection. It serves as the context for the shared
     * singletons and is finished when no Android TV connection follows.
     */
    public final SearchActivity activity;

    public DeviceConnectListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override // com.connectsdk.device.ConnectableDeviceListener
    public final void onCapabilityUpdated(ConnectableDevice connectableDevice, List list, List list2) {
    }

    @Override // com.connectsdk.device.ConnectableDeviceListener
    public final void onConnectionFailed(ConnectableDevice connectableDevice, ServiceCommandError serviceCommandError) {
    }

    @Override // com.connectsdk.device.ConnectableDeviceListener
    public final void onDeviceDisconnected(ConnectableDevice connectableDevice) {
    }

    @Override // com.connectsdk.device.ConnectableDeviceListener
    public final void onPairingRequired(ConnectableDevice connectableDevice, DeviceService deviceService, DeviceService.PairingType pairingType) {
        pairingType.ordinal();
    }

    @Override // com.connectsdk.device.ConnectableDeviceListener
    public final void onDeviceReady(ConnectableDevice connectableDevice) {
        AdManager.getInstance();
        SearchActivity searchActivity = this.activity;
        DeviceManager deviceManager = DeviceManager.getInstance(searchActivity);
        // The device is stored and the listener added before connect is called, so DeviceManager's
        // listener is in place for the events of this connection.
        deviceManager.device = connectableDevice;
        deviceManager.device.addListener(deviceManager.deviceListener);
        deviceManager.device.setPairingType(null);
        deviceManager.device.connect();
        // Android TV devices go on through the pairing connection; any other device closes the search screen
        if (DeviceManager.getInstance(searchActivity).isAndroidTv() && (connectableDevice.getServiceByName("AndroidTV") != null || connectableDevice.getServiceByName("AndroidTV2") != null)) {
            SearchActivity.onAndroidTvFound(searchActivity, connectableDevice);
            String connectedServiceNames = connectableDevice.getConnectedServiceNames();
            // A device without the AndroidTV service is reached through its AndroidTV2 service.
            boolean useProtobuf = (connectedServiceNames != null && connectedServiceNames.toLowerCase().contains("androidtv2")) || connectableDevice.getServiceByName("AndroidTV") == null;
            // The port comes from whichever service the flag picks. Example: connected names
            // containing "AndroidTV2" set the flag, so the AndroidTV2 port is used. A device with
            // an AndroidTV service and no "androidtv2" in its names clears the flag and uses the
            // AndroidTV port. When the flag is set only because AndroidTV is missing, the outer
            // check has already guaranteed AndroidTV2 exists.
            RemoteConnection.getInstance(searchActivity).connect(!useProtobuf ? connectableDevice.getServiceByName("AndroidTV").getServiceDescription().getPort() : connectableDevice.getServiceByName("AndroidTV2").getServiceDescription().getPort(), connectableDevice.getIpAddress(), useProtobuf);
            RemoteConnection remoteConnection = RemoteConnection.getInstance(searchActivity);
            // The holder is built from this listener and the device, the same two types that
            // ConnectResultRunnable reads back from its payload.
            remoteConnection.deviceHolder = new androidx.localbroadcastmanager.content.PairHolder(this, 12, connectableDevice, false);
            // Returning here keeps the search screen open while the Android TV connection
            // proceeds.
            return;
        }
        searchActivity.finish();
    }
}

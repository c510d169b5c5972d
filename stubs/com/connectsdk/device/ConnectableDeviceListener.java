/*
 * Stand-in for Connect SDK, which is not served: a small working replacement written from the
 * app's calls. ConnectableDeviceListener hears a device's connection events, on the main thread.
 */
package com.connectsdk.device;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.List;

public interface ConnectableDeviceListener {
    void onDeviceReady(ConnectableDevice device);

    void onDeviceDisconnected(ConnectableDevice device);

    void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType);

    void onCapabilityUpdated(ConnectableDevice device, List added, List removed);

    void onConnectionFailed(ConnectableDevice device, ServiceCommandError error);
}

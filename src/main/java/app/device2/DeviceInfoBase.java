package app.device2;

import app.component.DeviceComponent;

/**
 * DeviceComponent implementation with no state or behaviour of its own.
 */
public final class DeviceInfoBase implements DeviceComponent {

    public DeviceInfoBase() {
    }
}

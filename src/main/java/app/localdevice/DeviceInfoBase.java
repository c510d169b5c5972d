/*
 * Empty DeviceComponent implementation that has only a no-argument constructor.
 */
package app.localdevice;

import app.component.DeviceComponent;

public final class DeviceInfoBase implements DeviceComponent {

    public DeviceInfoBase() {
    }
}

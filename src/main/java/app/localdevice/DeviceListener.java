/*
 * Marker interface extending DeviceComponent that declares no members of its own.
 */
package app.localdevice;

import app.component.DeviceComponent;

public interface DeviceListener extends DeviceComponent {
}

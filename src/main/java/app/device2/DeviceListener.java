package app.device2;

import app.component.DeviceComponent;

/**
 * Marker interface; adds no members to DeviceComponent.
 */
public interface DeviceListener extends DeviceComponent {
}

package app.component;

/**
 * A part of the device's own record (its info, listeners, stored devices).
 */
public interface DeviceComponent {
}

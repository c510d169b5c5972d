/*
 * Constant wire headers for single-argument calls, each at field id 1, named after the call each
 * serves.
 */
package app.discovery.client;

import wire.FieldHeader;

/**
 * Field headers of the DeviceFields call arguments: name, wire type and field id.
 */
public final class DeviceFields {
    private DeviceFields() {
    }

    /**
     * The one string-typed header here (code 11); the other four carry structs (code 12).
     */
    public static final FieldHeader CONSUMER_INIT_ARG = new FieldHeader("appId", (byte) 11, (short) 1);

    public static final FieldHeader FILTERED_SERVICES_FILTER = new FieldHeader("filter", (byte) 12, (short) 1);

    public static final FieldHeader KNOWN_DEVICES_FILTER = new FieldHeader("filter", (byte) 12, (short) 1);

    public static final FieldHeader REMOVE_REGISTRAR_LISTENER_CALLBACK = new FieldHeader("cb", (byte) 12, (short) 1);

    public static final FieldHeader SERVICES_BY_DEVICE_DEVICE = new FieldHeader("device", (byte) 12, (short) 1);
}

/*
 * Constant wire headers for single-argument calls, each named after the call it serves. Every one
 * uses field id 1, with code 12 for structs, 11 for strings and 15 for the explorer id list.
 */
package app.discovery.client;

import wire.FieldHeader;

/**
 * Field headers of the ConnectionFields call arguments: name, wire type and field id.
 */
public final class ConnectionFields {
    private ConnectionFields() {
    }

    /**
     * Three headers share the name "cb" and struct code 12; they differ only in their constant
     * names.
     */
    public static final FieldHeader ADD_REGISTRAR_LISTENER_CALLBACK = new FieldHeader("cb", (byte) 12, (short) 1);

    public static final FieldHeader CANCEL_SEARCH_LIST = new FieldHeader("explorerIds", (byte) 15, (short) 1);

    public static final FieldHeader DEREGISTER_CALLBACK_TARGET = new FieldHeader("cb", (byte) 12, (short) 1);

    public static final FieldHeader DEREGISTER_DATA_EXPORTER_SERVICE = new FieldHeader("dataExporter", (byte) 12, (short) 1);

    public static final FieldHeader DEREGISTER_SERVICE_SERVICE = new FieldHeader("description", (byte) 12, (short) 1);

    public static final FieldHeader GET_APP_ID_ARG = new FieldHeader("sid", (byte) 11, (short) 1);

    /**
     * The two connection-info headers are identical in name, type and id.
     */
    public static final FieldHeader GET_CONNECTION_INFO_ARG = new FieldHeader("connectionId", (byte) 11, (short) 1);

    public static final FieldHeader GET_CONNECTION_INFO2_ARG = new FieldHeader("connectionId", (byte) 11, (short) 1);

    public static final FieldHeader GET_DEVICE_ARG = new FieldHeader("uuid", (byte) 11, (short) 1);
}

/*
 * Header constants for the argument structs of three calls, each made of a struct field with id 1
 * followed by a list field with id 2. They cover registering a service with its channels, a data
 * exporter with its providers, and a search with explorer ids.
 */
package app.discovery.client;

import wire.FieldHeader;

/**
 * Field headers of the ServiceFields call arguments: name, wire type and field id.
 */
public final class ServiceFields {
    private ServiceFields() {
    }

    public static final FieldHeader REGISTER_SERVICE = new FieldHeader("description", (byte) 12, (short) 1);

    public static final FieldHeader REGISTER_LIST = new FieldHeader("channels", (byte) 15, (short) 2);

    public static final FieldHeader DATA_EXPORTER_SERVICE = new FieldHeader("dataExporter", (byte) 12, (short) 1);

    public static final FieldHeader DATA_EXPORTER_LIST = new FieldHeader("providers", (byte) 15, (short) 2);

    public static final FieldHeader SEARCH_SERVICE = new FieldHeader("description", (byte) 12, (short) 1);

    public static final FieldHeader SEARCH_LIST = new FieldHeader("explorerIds", (byte) 15, (short) 2);
}

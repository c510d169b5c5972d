package app.discovery.client;

import wire.FieldHeader;

/**
 * Field headers of the SearchFields call arguments: name, wire type and field id.
 */
public final class SearchFields {
    private SearchFields() {
    }

    public static final FieldHeader SERVICE = new FieldHeader("description", (byte) 12, (short) 1);

    public static final FieldHeader LIST = new FieldHeader("explorerIds", (byte) 15, (short) 2);

    public static final FieldHeader FLAG = new FieldHeader("replace", (byte) 2, (short) 3);
}

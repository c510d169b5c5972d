package app.discovery.client;

import wire.FieldHeader;

/**
 * Field headers of the CallbackFields call arguments: name, wire type and field id.
 */
public final class CallbackFields {
    private CallbackFields() {
    }

    public static final FieldHeader FIRST_STRING = new FieldHeader("name", (byte) 11, (short) 1);

    public static final FieldHeader SECOND_STRING = new FieldHeader("appId", (byte) 11, (short) 2);

    public static final FieldHeader FIRST_INT = new FieldHeader("accessLevel", (byte) 8, (short) 3);

    public static final FieldHeader SHORT_VALUE = new FieldHeader("version", (byte) 6, (short) 4);

    public static final FieldHeader SECOND_INT = new FieldHeader("flags", (byte) 8, (short) 5);
}

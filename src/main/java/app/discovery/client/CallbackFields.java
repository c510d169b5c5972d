/*
 * Constant wire headers, each a name, a one-byte type code and a field id, for the five arguments
 * of a callback registration.
 */
package app.discovery.client;

import wire.FieldHeader;

/**
 * Field headers of the registerCallback call arguments: name, wire type and field id.
 */
public final class CallbackFields {
    private CallbackFields() {
    }

    /**
     * Ids 1 to 5 fix each field's slot on the wire. The readers in this package match on id and
     * type code, never on the name.
     */
    public static final FieldHeader NAME = new FieldHeader("name", (byte) 11, (short) 1);

    public static final FieldHeader APP_ID = new FieldHeader("appId", (byte) 11, (short) 2);

    public static final FieldHeader ACCESS_LEVEL = new FieldHeader("accessLevel", (byte) 8, (short) 3);

    public static final FieldHeader VERSION = new FieldHeader("version", (byte) 6, (short) 4);

    public static final FieldHeader FLAGS = new FieldHeader("flags", (byte) 8, (short) 5);
}

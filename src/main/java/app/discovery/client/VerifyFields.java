/*
 * Holds the single argument header of a verifyConnectivity call: the devices list field, with id
 * 1.
 */
package app.discovery.client;

import wire.FieldHeader;

/**
 * Field headers of the verifyConnectivity call arguments: name, wire type and field id.
 */
public final class VerifyFields {
    private VerifyFields() {
    }

    public static final FieldHeader DEVICES = new FieldHeader("devices", (byte) 15, (short) 1);
}

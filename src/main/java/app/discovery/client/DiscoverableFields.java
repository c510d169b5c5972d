/*
 * Wire headers for the three arguments of a discoverability call, ids 1 to 3: a boolean flag (code
 * 2), a timeout (code 8) and a list of explorer ids (code 15).
 */
package app.discovery.client;

import wire.FieldHeader;

/**
 * Field headers of the setDiscoverable call arguments: name, wire type and field id.
 */
public final class DiscoverableFields {
    private DiscoverableFields() {
    }

    public static final FieldHeader DISCOVERABLE = new FieldHeader("discoverable", (byte) 2, (short) 1);

    public static final FieldHeader TIMEOUT = new FieldHeader("timeout", (byte) 8, (short) 2);

    public static final FieldHeader EXPLORER_IDS = new FieldHeader("explorerIds", (byte) 15, (short) 3);
}

/*
 * Constant headers for a searchAll call's argument struct. Each gives the field's name, its wire
 * type code and its field id, numbered 1 to 3 in argument order.
 */
package app.discovery.client;

import wire.FieldHeader;

/**
 * Field headers of the searchAll call arguments: name, wire type and field id.
 */
public final class SearchFields {
    private SearchFields() {
    }

    public static final FieldHeader DESCRIPTION = new FieldHeader("description", (byte) 12, (short) 1);

    public static final FieldHeader EXPLORER_IDS = new FieldHeader("explorerIds", (byte) 15, (short) 2);

    public static final FieldHeader REPLACE = new FieldHeader("replace", (byte) 2, (short) 3);
}

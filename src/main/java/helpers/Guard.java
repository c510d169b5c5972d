/*
 * Writes one string field in order: begin, value, end; if a step throws, the later steps are
 * skipped.
 */
package helpers;

import protocol.Protocol;

import wire.FieldHeader;

/**
 * Writes a whole string field: header, value, end.
 */
public final class Guard {
    private Guard() {
    }

    public static void writeStringField(Protocol output, FieldHeader field, String value) throws Exception {
        output.writeFieldBegin(field);
        output.writeString(value);
        output.writeFieldEnd();
    }
}

/*
 * Parses an exception struct from a reply and exposes its text as the message; a reply without
 * field 1 leaves reason and getMessage null.
 */
package remote;

import protocol.Protocol;
import wire.FieldHeader;
import wire.WireUtil;

/**
 * An error a remote service declares in its reply. read fills it from a struct: field 1 is the
 * message; other fields are skipped.
 */
public final class ServiceException extends Exception {
    public String reason;

    @Override
    public String getMessage() {
        return this.reason;
    }

    public void read(Protocol input) throws Exception {
        input.readStructBegin();
        while (true) {
            FieldHeader field = input.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            // Both id and type must match, so a field 1 of another type is skipped rather than
            // misread.
            if (field.id == 1 && field.type == 11) {
                this.reason = input.readString();
            } else {
                WireUtil.skip(input, field.type);
            }
            input.readFieldEnd();
        }
        input.readStructEnd();
    }
}

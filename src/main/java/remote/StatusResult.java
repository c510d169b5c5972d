/*
 * Every field is skipped, so read keeps no data; it only consumes the struct so the next read
 * starts after it.
 */
package remote;

import protocol.Protocol;
import wire.FieldHeader;
import wire.WireUtil;

/**
 * The status a remote player reports. read fills it from a struct; fields it does not know are
 * skipped.
 */
public final class StatusResult {
    public void read(Protocol input) throws Exception {
        input.readStructBegin();
        while (true) {
            FieldHeader field = input.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            WireUtil.skip(input, field.type);
            input.readFieldEnd();
        }
        input.readStructEnd();
    }
}

/*
 * Builds an exception from a reply's error struct, or locally from a code and message; both are
 * fixed once the exception is made.
 */
package rpc;

import protocol.Protocol;

import wire.FieldHeader;
import wire.WireUtil;

/**
 * An error reply of a call, or a local failure to match one: code 4 out of sequence, 5 unknown
 * result.
 */
public final class RpcException extends Exception {
    public final int code;

    public RpcException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Reads an error struct: field 1 the message, field 2 the code.
     */
    public static RpcException read(Protocol input) throws Exception {
        String message = null;
        // Defaults kept when a field is absent: no field 2 gives code 0, no field 1 a null
        // message.
        int code = 0;
        input.readStructBegin();
        while (true) {
            FieldHeader field = input.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            // Id and type must both match; a field 2 of the wrong type, for instance, is skipped
            // and code stays 0.
            if (field.id == 1 && field.type == 11) {
                message = input.readString();
            } else if (field.id == 2 && field.type == 8) {
                code = input.readI32();
            } else {
                WireUtil.skip(input, field.type);
            }
            input.readFieldEnd();
        }
        input.readStructEnd();
        return new RpcException(code, message);
    }
}

package wire;

import protocol.Protocol;

/**
 * Skips a value of a given wire type, so fields a reader does not know leave the stream aligned.
 */
public final class WireUtil {
    private WireUtil() {
    }

    /**
     * Types: 2 bool, 3 byte, 4 double, 6 i16, 8 i32, 10 i64, 11 string, 12 struct, 13 map,
     * 14 set, 15 list.
     */
    public static void skip(Protocol protocol, byte type) throws Exception {
        switch (type) {
            case 2:
                protocol.readBool();
                return;
            case 3:
                protocol.readByte();
                return;
            case 4:
                protocol.readDouble();
                return;
            case 6:
                protocol.readI16();
                return;
            case 8:
                protocol.readI32();
                return;
            case 10:
                protocol.readI64();
                return;
            case 11:
                protocol.readString();
                return;
            case 12:
                protocol.readStructBegin();
                while (true) {
                    FieldHeader field = protocol.readFieldBegin();
                    if (field.type == 0) {
                        break;
                    }
                    skip(protocol, field.type);
                    protocol.readFieldEnd();
                }
                protocol.readStructEnd();
                return;
            case 13: {
                ListHeader[] kv = protocol.readMapBegin();
                for (int i = 0; i < kv[0].size; i++) {
                    skip(protocol, kv[0].elemType);
                    skip(protocol, kv[1].elemType);
                }
                protocol.readMapEnd();
                return;
            }
            case 14:
            case 15: {
                ListHeader list = protocol.readListBegin();
                for (int i = 0; i < list.size; i++) {
                    skip(protocol, list.elemType);
                }
                protocol.readListEnd();
                return;
            }
            default:
                throw new rpc.RpcException(5, "Unknown wire type " + type);
        }
    }
}

package wire;

/**
 * Header of one field in a struct: its name, wire type and id. Type 0 marks the end of a struct.
 */
public final class FieldHeader {
    public final String name;
    public final byte type;
    public final short id;

    public FieldHeader(String name, byte type, short id) {
        this.name = name;
        this.type = type;
        this.id = id;
    }
}

/*
 * Holds one service description and moves it to and from the wire as a struct through Protocol.
 * write always emits all five fields in id order, with both strings going through
 * Device.writeString. read accepts fields in any order, skips unknown or mistyped ones and records
 * in isSet which optional ones arrived. Equality and hashing use only the name, so descriptors
 * with the same name collide in sets and maps whatever their other fields hold.
 */
package app.discovery.client;

import protocol.Protocol;

import wire.FieldHeader;
import wire.WireUtil;

/**
 * Describes one service: its id (name), access scope, type flags, priority and owner. isSet marks
 * which of scope (0), type (1), owner (2) and priority (3) were given.
 */
public final class ServiceDescriptor {
    public static final FieldHeader NAME_FIELD = new FieldHeader("sid", (byte) 11, (short) 1);
    public static final FieldHeader SCOPE_FIELD = new FieldHeader("accessLevel", (byte) 8, (short) 2);
    public static final FieldHeader TYPE_FIELD = new FieldHeader("flags", (byte) 8, (short) 3);
    public static final FieldHeader OWNER_FIELD = new FieldHeader("appData", (byte) 11, (short) 4);
    public static final FieldHeader PRIORITY_FIELD = new FieldHeader("version", (byte) 6, (short) 5);

    public String name;
    public int scope;
    public int type;
    public String owner;
    public short priority;
    /**
     * Security options as bits; see ServiceOption.SECURE.
     */
    public int security;
    /**
     * name and security have no flag. read sets a flag only when its field arrives and never
     * clears one, so reading twice into one object keeps the earlier flags.
     */
    public final boolean[] isSet = new boolean[4];

    public ServiceDescriptor() {
    }

    /**
     * Marks scope and priority as given but not type or owner, which keep their defaults of 0 and
     * null.
     */
    public ServiceDescriptor(String name, int scope, short priority) {
        this.name = name;
        this.scope = scope;
        this.priority = priority;
        isSet[0] = true;
        isSet[3] = true;
    }

    public ServiceDescriptor(ServiceDescriptor other) {
        this.name = other.name;
        this.scope = other.scope;
        this.type = other.type;
        this.owner = other.owner;
        this.priority = other.priority;
        // The flags are copied element by element into this object's own array, so the two
        // descriptors' flags change independently afterwards.
        System.arraycopy(other.isSet, 0, this.isSet, 0, isSet.length);
    }

    /**
     * Writes every field whatever isSet says, so unset ones go out as 0 or as Device.writeString
     * handles null; security is never written.
     */
    public void write(Protocol output) throws Exception {
        output.writeStructBegin();
        Device.writeString(output, NAME_FIELD, name);
        output.writeFieldBegin(SCOPE_FIELD);
        output.writeI32(scope);
        output.writeFieldEnd();
        output.writeFieldBegin(TYPE_FIELD);
        output.writeI32(type);
        output.writeFieldEnd();
        Device.writeString(output, OWNER_FIELD, owner);
        output.writeFieldBegin(PRIORITY_FIELD);
        output.writeI16(priority);
        output.writeFieldEnd();
        output.writeFieldStop();
        output.writeStructEnd();
    }

    public void read(Protocol input) throws Exception {
        input.readStructBegin();
        while (true) {
            FieldHeader field = input.readFieldBegin();
            // Type 0 is the stop marker that write ends with; without this break the loop would
            // read past the end of the struct.
            if (field.type == 0) {
                break;
            }
            // A field is taken only when both its id and its wire type match the header constants;
            // the same id with another type falls through to the skip branch. Reading the name
            // sets no flag.
            if (field.type == 11 && field.id == 1) {
                name = input.readString();
            } else if (field.type == 8 && field.id == 2) {
                scope = input.readI32();
                isSet[0] = true;
            } else if (field.type == 8 && field.id == 3) {
                type = input.readI32();
                isSet[1] = true;
            } else if (field.type == 11 && field.id == 4) {
                owner = input.readString();
                isSet[2] = true;
            } else if (field.type == 6 && field.id == 5) {
                priority = input.readI16();
                isSet[3] = true;
            } else {
                // Unknown fields are skipped according to their type, so the next readFieldBegin
                // starts at a field boundary.
                WireUtil.skip(input, field.type);
            }
            input.readFieldEnd();
        }
        input.readStructEnd();
    }

    @Override
    public boolean equals(Object o) {
        // Equal when this name is non-null and equals the other's name; a descriptor with a null
        // name is equal to no descriptor.
        return o instanceof ServiceDescriptor && name != null && name.equals(((ServiceDescriptor) o).name);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: only the name counts, and a null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return "ServiceDescriptor{" + name + ", scope=" + scope + ", type=" + type + "}";
    }
}

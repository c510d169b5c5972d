/*
 * Holds one discovered device and converts it to and from a struct on the wire. write emits name,
 * uuid, type, cdsId and fingerprint; routes, info, extra and accountHint stay in memory only.
 * Identity is the uuid alone: equals and hashCode ignore every other field.
 */
package app.discovery.client;

import protocol.Protocol;

import wire.FieldHeader;
import wire.WireUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A device found by discovery: its uuid, name, type, ids, and its routes keyed by channel
 * ("inet", "cloud", ...).
 */
public final class Device {
    public static final FieldHeader NAME_FIELD = new FieldHeader("friendlyName", (byte) 11, (short) 1);
    public static final FieldHeader UUID_FIELD = new FieldHeader("uuid", (byte) 11, (short) 2);
    public static final FieldHeader TYPE_FIELD = new FieldHeader("deviceType", (byte) 8, (short) 3);
    public static final FieldHeader CDS_FIELD = new FieldHeader("cdsId", (byte) 11, (short) 4);
    public static final FieldHeader FINGERPRINT_FIELD = new FieldHeader("fingerprint", (byte) 11, (short) 5);

    public String name;
    public String uuid;
    public int deviceType;
    public String cdsId;
    public String fingerprint;
    /**
     * Keys are channel names; routeCount and getChannelCount both report the map's size.
     */
    public Map routes = new HashMap();
    /**
     * The copy constructor shares this object rather than copying it.
     */
    public DeviceInfo info = new DeviceInfo();
    /**
     * Extra data the device announced, and a hint of the account it belongs to.
     */
    public String extra;
    public String accountHint;

    public Device() {
    }

    /**
     * A copy with its own route map.
     */
    public Device(Device other) {
        // extra and accountHint are not carried into the copy.
        this.name = other.name;
        this.uuid = other.uuid;
        this.deviceType = other.deviceType;
        this.cdsId = other.cdsId;
        this.fingerprint = other.fingerprint;
        // A new HashMap with the same entries, so adding or removing routes on the copy leaves the
        // original alone; the route values themselves are shared.
        this.routes = new HashMap(other.routes);
        this.info = other.info;
    }

    /**
     * Stores the given map itself, not a copy; null is allowed and counts as zero routes.
     */
    public void setRoutes(Map routes) {
        this.routes = routes;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int routeCount() {
        // Guards against null because setRoutes can store one.
        return routes == null ? 0 : routes.size();
    }

    public int getChannelCount() {
        return routeCount();
    }

    /**
     * Writes the set fields as one struct; routes stay local.
     */
    public void write(Protocol output) throws Exception {
        output.writeStructBegin();
        writeString(output, NAME_FIELD, name);
        writeString(output, UUID_FIELD, uuid);
        // deviceType is always written, even when 0, while the string fields are written only when
        // set.
        output.writeFieldBegin(TYPE_FIELD);
        output.writeI32(deviceType);
        output.writeFieldEnd();
        writeString(output, CDS_FIELD, cdsId);
        writeString(output, FINGERPRINT_FIELD, fingerprint);
        output.writeFieldStop();
        output.writeStructEnd();
    }

    public void read(Protocol input) throws Exception {
        input.readStructBegin();
        while (true) {
            FieldHeader field = input.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            // Fields are read into this object in place, and one absent from the input keeps its
            // current value, so a Device reused for reading can hold old and new data together.
            if (field.type == 11 && field.id == 1) {
                name = input.readString();
            } else if (field.type == 11 && field.id == 2) {
                uuid = input.readString();
            } else if (field.type == 8 && field.id == 3) {
                deviceType = input.readI32();
            } else if (field.type == 11 && field.id == 4) {
                cdsId = input.readString();
            } else if (field.type == 11 && field.id == 5) {
                fingerprint = input.readString();
            } else {
                WireUtil.skip(input, field.type);
            }
            input.readFieldEnd();
        }
        input.readStructEnd();
    }

    /**
     * Writes the header and the value only when the value is non-null; CallbackTarget and
     * DeviceFilter use it too.
     */
    static void writeString(Protocol output, FieldHeader field, String value) throws Exception {
        if (value != null) {
            output.writeFieldBegin(field);
            output.writeString(value);
            output.writeFieldEnd();
        }
    }

    @Override
    public boolean equals(Object o) {
        // A device whose uuid is null equals no device, itself included, and hashes to 0.
        return o instanceof Device && uuid != null && uuid.equals(((Device) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }
}

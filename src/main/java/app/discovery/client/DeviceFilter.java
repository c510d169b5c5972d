/*
 * Write-only query struct: the service id is written only when set, while activeOnly is always
 * written, false by default.
 */
package app.discovery.client;

import protocol.Protocol;

import wire.FieldHeader;

/**
 * Which devices a query asks for: those offering a service id, optionally only active ones.
 */
public final class DeviceFilter {
    public static final FieldHeader SID_FIELD = new FieldHeader("sid", (byte) 11, (short) 1);
    public static final FieldHeader ACTIVE_FIELD = new FieldHeader("activeOnly", (byte) 2, (short) 2);

    public String serviceId;
    public boolean activeOnly;

    public void write(Protocol output) throws Exception {
        output.writeStructBegin();
        Device.writeString(output, SID_FIELD, serviceId);
        // Code 2 goes with writeBool, so the flag is sent even when false.
        output.writeFieldBegin(ACTIVE_FIELD);
        output.writeBool(activeOnly);
        output.writeFieldEnd();
        output.writeFieldStop();
        output.writeStructEnd();
    }
}

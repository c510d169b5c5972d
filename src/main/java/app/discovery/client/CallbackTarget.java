/*
 * Identifies where callbacks go: a device, its callback service and the requesting app's id. It
 * writes itself as a struct through Protocol and reads itself back. Equality and hashing use only
 * device and service, so appId never affects lookups in sets or maps. deepCopy gives a target
 * whose device and service can be changed without touching the original.
 */
package app.discovery.client;

import protocol.Protocol;

import wire.FieldHeader;
import wire.WireUtil;

/**
 * Where a callback goes: the callback service on its device, and the app that asked for it.
 */
public final class CallbackTarget {
    /**
     * Code 12 marks a nested struct, read back with that class's own read method; code 11 marks a
     * string read with readString.
     */
    public static final FieldHeader DEVICE_FIELD = new FieldHeader("device", (byte) 12, (short) 1);
    public static final FieldHeader SERVICE_FIELD = new FieldHeader("callbackService", (byte) 12, (short) 2);
    public static final FieldHeader APP_FIELD = new FieldHeader("appId", (byte) 11, (short) 3);

    public Device device;
    public ServiceDescriptor service;
    public String appId;

    public CallbackTarget() {
    }

    public CallbackTarget(ServiceDescriptor service, Device device) {
        this.service = service;
        this.device = device;
    }

    /**
     * A copy whose device and service are copies too.
     */
    public CallbackTarget deepCopy() {
        // The device copy comes from Device's copy constructor, which copies the route map but
        // shares the DeviceInfo object.
        CallbackTarget copy = new CallbackTarget(service == null ? null : new ServiceDescriptor(service), device == null ? null : new Device(device));
        copy.appId = appId;
        return copy;
    }

    /**
     * Same callback service on the same device.
     */
    public boolean matches(CallbackTarget other) {
        // Same as equals, but false for null; appId is not compared.
        return other != null && equals(other);
    }

    public void write(Protocol output) throws Exception {
        output.writeStructBegin();
        // Null fields are left out entirely rather than written empty, so a freshly built reader
        // leaves them null.
        if (device != null) {
            output.writeFieldBegin(DEVICE_FIELD);
            device.write(output);
            output.writeFieldEnd();
        }
        if (service != null) {
            output.writeFieldBegin(SERVICE_FIELD);
            service.write(output);
            output.writeFieldEnd();
        }
        Device.writeString(output, APP_FIELD, appId);
        output.writeFieldStop();
        output.writeStructEnd();
    }

    public void read(Protocol input) throws Exception {
        input.readStructBegin();
        while (true) {
            FieldHeader field = input.readFieldBegin();
            // Type 0 is the stop marker that writeFieldStop emits; it ends the loop.
            if (field.type == 0) {
                break;
            }
            if (field.type == 12 && field.id == 1) {
                // Each nested struct gets a fresh object, so read replaces earlier values rather
                // than merging into them.
                device = new Device();
                device.read(input);
            } else if (field.type == 12 && field.id == 2) {
                service = new ServiceDescriptor();
                service.read(input);
            } else if (field.type == 11 && field.id == 3) {
                appId = input.readString();
            } else {
                // Unknown ids, or known ids with an unexpected type, are skipped, so input with
                // extra fields still parses.
                WireUtil.skip(input, field.type);
            }
            input.readFieldEnd();
        }
        input.readStructEnd();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CallbackTarget)) {
            return false;
        }
        CallbackTarget other = (CallbackTarget) o;
        // Device equality is by uuid only, so two targets with the same uuid and an equal service
        // are equal even if the device names differ.
        return java.util.Objects.equals(device, other.device) && java.util.Objects.equals(service, other.service);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(device, service);
    }
}

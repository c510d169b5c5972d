/*
 * Read-only form of a connection description: read fills device and service from a struct and
 * skips any other field. There is no write.
 */
package app.discovery.client;

import protocol.Protocol;

import wire.FieldHeader;
import wire.WireUtil;

/**
 * Who is on the other end of a connection: the remote device and the service it reached.
 */
public final class ConnectionInfo {
    public Device device;
    public ServiceDescriptor service;

    public void read(Protocol input) throws Exception {
        input.readStructBegin();
        while (true) {
            FieldHeader field = input.readFieldBegin();
            // Code 0 ends the struct.
            if (field.type == 0) {
                break;
            }
            // Field 1 is the device and field 2 the service. A field whose id matches but whose
            // type differs is skipped, not misread.
            if (field.type == 12 && field.id == 1) {
                device = new Device();
                device.read(input);
            } else if (field.type == 12 && field.id == 2) {
                service = new ServiceDescriptor();
                service.read(input);
            } else {
                WireUtil.skip(input, field.type);
            }
            input.readFieldEnd();
        }
        input.readStructEnd();
    }
}

/*
 * Pairs a device with its service list, as a registrar reply carries them, and parses both from
 * one struct in read. The class is not final, so subclasses may extend it.
 */
package app.discovery.client;

import protocol.Protocol;

import wire.FieldHeader;
import wire.ListHeader;
import wire.WireUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A device together with its services, as a registrar reply carries it.
 */
public class DeviceRecord {
    public Device device;
    public List services;

    public DeviceRecord() {
    }

    public DeviceRecord(Device device, List services) {
        this.device = device;
        this.services = services;
    }

    /**
     * Field 1 the device, field 2 the list of services.
     */
    public void read(Protocol input) throws Exception {
        input.readStructBegin();
        while (true) {
            FieldHeader field = input.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            // device and services are replaced only when their fields appear in the input.
            if (field.type == 12 && field.id == 1) {
                device = new Device();
                device.read(input);
            } else if (field.type == 15 && field.id == 2) {
                // The list header gives the element count, so exactly that many service structs
                // are read, and the ArrayList is presized to that count.
                ListHeader list = input.readListBegin();
                // A count of 0 gives an empty list, not null; services stays null only when field
                // 2 is absent and was null before.
                services = new ArrayList(list.size);
                for (int i = 0; i < list.size; i++) {
                    ServiceDescriptor service = new ServiceDescriptor();
                    service.read(input);
                    services.add(service);
                }
                input.readListEnd();
            } else {
                // Anything else, including a list under another id, is skipped as a whole.
                WireUtil.skip(input, field.type);
            }
            input.readFieldEnd();
        }
        input.readStructEnd();
    }
}

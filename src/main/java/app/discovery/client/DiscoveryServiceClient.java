/*
 * Implements the discovery service interface as a blocking remote-call client. Each public method
 * writes one request message, named after the remote operation, to outputProtocol, flushes its
 * transport, and then reads the matching reply from inputProtocol before returning. The two
 * protocol fields and the sequenceId counter are the only state, and every call shares them. The
 * protocols must therefore be assigned before the first call, and calls on one instance have to
 * finish one at a time for the sequence check to hold. A reply takes one of three forms: an
 * exception envelope that is rethrown, a void reply whose fields are all skipped, or a reply whose
 * field 0 carries the result.
 */
package app.discovery.client;

import helpers.Guard;
import protocol.Protocol;
import rpc.RpcClient;
import rpc.RpcException;
import transport.Transport;
import wire.FieldHeader;
import wire.ListHeader;
import wire.MessageHeader;
import wire.WireUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Contains no connection logic of its own. The object reached through outputProtocol.transport
 * must be a Transport, because each call casts it to that type in order to flush.
 */
public final class DiscoveryServiceClient implements RpcClient, DiscoveryService {
    /**
     * Source of every reply. It is read only after the request has been flushed, and on a normal
     * return it is left just past the reply's message end.
     */
    public Protocol inputProtocol;
    /**
     * Incremented before each request and then compared with the reply's id. Because it starts at
     * 0, the first call sends 1. As an int it wraps from Integer.MAX_VALUE to Integer.MIN_VALUE,
     * and the check still matches because the same wrapped value is both sent and expected.
     */
    public int sequenceId;
    /**
     * Receives every request. In each call the only flush comes after the whole message has been
     * written, so this protocol sees the complete request first.
     */
    public Protocol outputProtocol;

    @Override // DiscoveryService
    public final void addRegistrarListener(CallbackTarget callbackTarget) {
        try {
            // The byte 1 marks this message as a call. Because of the pre-increment, the id placed
            // in the header is the same value the reply id is compared with further down.
            MessageHeader message = new MessageHeader("addRegistrarListener", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // A null target leaves out the argument field entirely, so the struct carries nothing
            // before it is closed.
            if (callbackTarget != null) {
                output.writeFieldBegin(ConnectionFields.ADD_REGISTRAR_LISTENER_CALLBACK);
                callbackTarget.write(output);
                output.writeFieldEnd();
            }
            // Closes out the request. It stands where the no-argument and fixed-field calls in
            // this file write field stop, struct end and message end inline.
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            // Reading begins only after the flush, so the whole request has been handed to the
            // transport before this call blocks waiting for the reply.
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Type 3 marks an exception envelope, whose body is an RpcException rather than a
            // result struct. It is decoded with RpcException.read, and the message end is consumed
            // before the throw, so the input is left at a message boundary.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // This test runs after the exception case, so an exception reply is thrown whatever
            // its id. On a mismatch the reply body is left unread and code 4 is raised. For
            // example, a request sent with id 7 and answered with id 6 fails here.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "addRegistrarListener failed: out of sequence response");
            }
            // A void call has no result to collect, but the reply struct must still be walked to
            // its stop field so the input ends up after this message.
            input.readStructBegin();
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                // Type 0 is the stop that ends the struct. Any other field, whatever its id, is
                // skipped according to its type tag.
                if (b != 0) {
                    WireUtil.skip(input, b);
                    input.readFieldEnd();
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Everything caught, including RpcException and checked exceptions from the protocol
            // layer, leaves unchanged and unwrapped. sneakyThrow never returns; the throw keyword
            // only lets the compiler see that the block ends here.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final void cancelSearch(ArrayList arrayList) {
        try {
            // Opens a call envelope for cancelSearch with the next sequence id. The shape matches
            // addRegistrarListener except that the argument is a string list.
            MessageHeader message = new MessageHeader("cancelSearch", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // Null and empty behave differently here. A null list leaves out the field, while an
            // empty list still writes the field with a zero-size list header.
            if (arrayList != null) {
                output.writeFieldBegin(ConnectionFields.CANCEL_SEARCH_LIST);
                // The list header carries element tag 11, the tag this file pairs with string
                // elements, and a size taken before iterating. For example, three ids write size 3
                // followed by exactly three strings.
                output.writeListBegin(new ListHeader((byte) 11, arrayList.size()));
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    // Each element is cast to String. Any other element type throws
                    // ClassCastException partway through the list, and the flush below is then
                    // never reached.
                    output.writeString((String) it.next());
                }
                output.writeListEnd();
                output.writeFieldEnd();
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // An exception envelope is decoded and thrown before the sequence id is looked at.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // A mismatched id raises code 4 and leaves the rest of this reply unread in
            // inputProtocol.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "cancelSearch failed: out of sequence response");
            }
            // The reply to cancelSearch has no result field. Its struct is still read through to
            // the stop.
            input.readStructBegin();
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                // Every non-stop field is skipped using its own type tag, so fields unknown to
                // this client do not break the read.
                if (b != 0) {
                    WireUtil.skip(input, b);
                    input.readFieldEnd();
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Passes the caught Throwable on unchanged, as the other calls do.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final void clearDiscoveredCache() {
        try {
            // clearDiscoveredCache takes no arguments, so the request body is an empty struct.
            MessageHeader message = new MessageHeader("clearDiscoveredCache", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // The stop is written directly because there is no argument field. This call and the
            // next two inline what the argument-taking calls leave to the shared closing helper.
            output.writeFieldStop();
            output.writeStructEnd();
            output.writeMessageEnd();
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception replies are handled the same way as in every other call: decode, close the
            // message, throw.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Code 4 signals an out-of-sequence reply. The counter was already advanced, so the
            // next call uses a fresh id either way.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "clearDiscoveredCache failed: out of sequence response");
            }
            // Nothing is returned, but the reply struct still has to be consumed up to the stop
            // field.
            input.readStructBegin();
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                // Non-stop fields are skipped by type tag without looking at their ids.
                if (b != 0) {
                    WireUtil.skip(input, b);
                    input.readFieldEnd();
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Same unchanged rethrow as elsewhere.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final void deregisterCallback(CallbackTarget callbackTarget) {
        try {
            // The request shape matches addRegistrarListener; only the message name and the field
            // descriptor differ.
            MessageHeader message = new MessageHeader("deregisterCallback", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // The target writes its own struct body between the field begin and field end. A null
            // target sends the call with no argument at all.
            if (callbackTarget != null) {
                output.writeFieldBegin(ConnectionFields.DEREGISTER_CALLBACK_TARGET);
                callbackTarget.write(output);
                output.writeFieldEnd();
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // An exception envelope is rethrown after its message end has been read.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // The id must equal the value sent. Otherwise code 4 is raised.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "deregisterCallback failed: out of sequence response");
            }
            // The void reply is walked to its stop so the input stays aligned for the next call.
            input.readStructBegin();
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b != 0) {
                    WireUtil.skip(input, b);
                    input.readFieldEnd();
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final void deregisterDataExporter(ServiceDescriptor endpointService) {
        try {
            // Request for deregisterDataExporter, carrying one optional descriptor argument.
            MessageHeader message = new MessageHeader("deregisterDataExporter", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // The descriptor serializes itself into the open field. With null, only the closing of
            // the struct and message is written.
            if (endpointService != null) {
                output.writeFieldBegin(ConnectionFields.DEREGISTER_DATA_EXPORTER_SERVICE);
                endpointService.write(output);
                output.writeFieldEnd();
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling, as in the other calls.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check against the id that was just sent.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "deregisterDataExporter failed: out of sequence response");
            }
            // There is no result to read, but every reply field is consumed.
            input.readStructBegin();
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b != 0) {
                    WireUtil.skip(input, b);
                    input.readFieldEnd();
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final void deregisterService(ServiceDescriptor endpointService) {
        try {
            // Request for deregisterService. Its encoding matches deregisterDataExporter apart
            // from the message name and the field descriptor.
            MessageHeader message = new MessageHeader("deregisterService", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // A null descriptor omits the field.
            if (endpointService != null) {
                output.writeFieldBegin(ConnectionFields.DEREGISTER_SERVICE_SERVICE);
                endpointService.write(output);
                output.writeFieldEnd();
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // An exception reply is decoded and thrown.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // A mismatched reply id raises code 4.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "deregisterService failed: out of sequence response");
            }
            // The void reply is drained to its stop field.
            input.readStructBegin();
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b != 0) {
                    WireUtil.skip(input, b);
                    input.readFieldEnd();
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final ArrayList getAllServices() {
        try {
            // getAllServices sends an empty argument struct and expects a list result in field 0.
            MessageHeader message = new MessageHeader("getAllServices", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // Inline stop, struct end and message end, because there are no arguments.
            output.writeFieldStop();
            output.writeStructEnd();
            output.writeMessageEnd();
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // An exception reply is thrown before any result parsing.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Code 4 if the reply belongs to a different call.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "getAllServices failed: out of sequence response");
            }
            input.readStructBegin();
            // Stays null until a list-typed field 0 has been read. A null value after the stop is
            // how a missing result is detected.
            ArrayList arrayList = null;
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                // At the stop, the struct and message are closed first and only then is the result
                // checked. The input is fully consumed whether the call returns or throws.
                if (b == 0) {
                    input.readStructEnd();
                    input.readMessageEnd();
                    if (arrayList != null) {
                        return arrayList;
                    }
                    // Code 5 means the reply ended without a usable field 0.
                    throw new RpcException(5, "getAllServices failed: unknown result");
                }
                // Field 0 holds the return value, and fields with any other id are skipped.
                if (field.id == 0) {
                    // Tag 15 is the only type accepted for field 0. A field 0 of any other type is
                    // skipped and leaves arrayList as it was.
                    if (b == 15) {
                        ListHeader listHeader = input.readListBegin();
                        // The list is sized from the header, and a second list-typed field 0 would
                        // replace the first. A zero-size list gives an empty, non-null list, which
                        // is returned normally instead of raising code 5. A negative size from the
                        // stream makes the ArrayList constructor throw IllegalArgumentException.
                        arrayList = new ArrayList(listHeader.size);
                        for (int i = 0; i < listHeader.size; i++) {
                            // Each element is a new DeviceRecord that reads its own struct from
                            // the input.
                            DeviceRecord record = new DeviceRecord();
                            record.read(input);
                            arrayList.add(record);
                        }
                        input.readListEnd();
                    } else {
                        WireUtil.skip(input, b);
                    }
                } else {
                    WireUtil.skip(input, b);
                }
                // Closes whichever field was just handled, whether it was read or skipped.
                input.readFieldEnd();
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final ArrayList getAvailableExplorers() {
        try {
            // getAvailableExplorers sends no arguments and expects a list of strings in field 0.
            MessageHeader message = new MessageHeader("getAvailableExplorers", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // Inline closing of the empty argument struct.
            output.writeFieldStop();
            output.writeStructEnd();
            output.writeMessageEnd();
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "getAvailableExplorers failed: out of sequence response");
            }
            input.readStructBegin();
            // Stays null unless a list-typed field 0 arrives. A null value leads to code 5.
            ArrayList arrayList = null;
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                // The struct and message are closed before the result is checked.
                if (b == 0) {
                    input.readStructEnd();
                    input.readMessageEnd();
                    if (arrayList != null) {
                        return arrayList;
                    }
                    throw new RpcException(5, "getAvailableExplorers failed: unknown result");
                }
                if (field.id == 0) {
                    // Only the field's list tag is checked. The element tag inside the list header
                    // is never compared before strings are read.
                    if (b == 15) {
                        ListHeader listHeader = input.readListBegin();
                        // An empty list is returned as an empty result, not as an error.
                        arrayList = new ArrayList(listHeader.size);
                        for (int i = 0; i < listHeader.size; i++) {
                            // Each element is read as a string, one readString per declared
                            // element.
                            arrayList.add(input.readString());
                        }
                        input.readListEnd();
                    } else {
                        WireUtil.skip(input, b);
                    }
                } else {
                    WireUtil.skip(input, b);
                }
                // Ends the current field after it has been read or skipped.
                input.readFieldEnd();
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final ConnectionInfo getConnectionInfo(String str) {
        try {
            // The candidate value for the field being processed. After each field it is copied
            // into connectionInfo2, which carries the kept result across iterations.
            ConnectionInfo connectionInfo;
            // getConnectionInfo sends one optional string and expects a struct result.
            MessageHeader message = new MessageHeader("getConnectionInfo", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // Guard.writeStringField writes the string argument, and only when it is non-null.
            if (str != null) {
                Guard.writeStringField(output, ConnectionFields.GET_CONNECTION_INFO_ARG, str);
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "getConnectionInfo failed: out of sequence response");
            }
            input.readStructBegin();
            // The kept result. It changes only when field 0 arrives with tag 12.
            ConnectionInfo connectionInfo2 = null;
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b != 0) {
                    // A field with a nonzero id is skipped and the earlier result is kept.
                    if (field.id != 0) {
                        WireUtil.skip(input, b);
                        connectionInfo = connectionInfo2;
                    } else if (b == 12) {
                        connectionInfo = new ConnectionInfo();
                        connectionInfo.read(input);
                    } else {
                        // A field 0 of any other tag is skipped, and the earlier value carries
                        // over.
                        WireUtil.skip(input, b);
                        connectionInfo = connectionInfo2;
                    }
                    input.readFieldEnd();
                    connectionInfo2 = connectionInfo;
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    // Returned only if a struct field 0 was seen. Otherwise code 5 is raised after
                    // the message has been closed.
                    if (connectionInfo2 != null) {
                        return connectionInfo2;
                    }
                    throw new RpcException(5, "getConnectionInfo failed: unknown result");
                }
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final ConnectionInfo getConnectionInfo2(String str) {
        try {
            ConnectionInfo connectionInfo;
            // Handles the request and reply exactly as getConnectionInfo does; only the message
            // name and the argument field descriptor differ.
            MessageHeader message = new MessageHeader("getConnectionInfo2", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // The string argument is omitted when null.
            if (str != null) {
                Guard.writeStringField(output, ConnectionFields.GET_CONNECTION_INFO2_ARG, str);
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "getConnectionInfo2 failed: out of sequence response");
            }
            input.readStructBegin();
            // Kept result, updated only by a struct-typed field 0.
            ConnectionInfo connectionInfo2 = null;
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b != 0) {
                    if (field.id != 0) {
                        WireUtil.skip(input, b);
                        connectionInfo = connectionInfo2;
                    } else if (b == 12) {
                        connectionInfo = new ConnectionInfo();
                        connectionInfo.read(input);
                    } else {
                        WireUtil.skip(input, b);
                        connectionInfo = connectionInfo2;
                    }
                    input.readFieldEnd();
                    connectionInfo2 = connectionInfo;
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    // A missing struct result raises code 5.
                    if (connectionInfo2 != null) {
                        return connectionInfo2;
                    }
                    throw new RpcException(5, "getConnectionInfo2 failed: unknown result");
                }
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final Device getDevice(String str) {
        try {
            Device device;
            // getDevice sends one optional string and expects a Device struct in field 0.
            MessageHeader message = new MessageHeader("getDevice", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // A null string sends the call with an empty argument struct.
            if (str != null) {
                Guard.writeStringField(output, ConnectionFields.GET_DEVICE_ARG, str);
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "getDevice failed: out of sequence response");
            }
            input.readStructBegin();
            // Kept result across fields. It is null until a struct field 0 is read.
            Device device2 = null;
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b != 0) {
                    if (field.id != 0) {
                        WireUtil.skip(input, b);
                        device = device2;
                    } else if (b == 12) {
                        device = new Device();
                        device.read(input);
                    } else {
                        WireUtil.skip(input, b);
                        device = device2;
                    }
                    input.readFieldEnd();
                    device2 = device;
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    // Returned after the struct and message are closed. Otherwise code 5.
                    if (device2 != null) {
                        return device2;
                    }
                    throw new RpcException(5, "getDevice failed: unknown result");
                }
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final ArrayList getDevicesAndAllExplorerRoutes() {
        try {
            // Sends no arguments and reads a list of DeviceRecord structs, parsed the same way as
            // in getAllServices.
            MessageHeader message = new MessageHeader("getDevicesAndAllExplorerRoutes", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // Inline closing of the empty argument struct.
            output.writeFieldStop();
            output.writeStructEnd();
            output.writeMessageEnd();
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "getDevicesAndAllExplorerRoutes failed: out of sequence response");
            }
            input.readStructBegin();
            // Null until a list-typed field 0 is read.
            ArrayList arrayList = null;
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b == 0) {
                    input.readStructEnd();
                    input.readMessageEnd();
                    if (arrayList != null) {
                        return arrayList;
                    }
                    throw new RpcException(5, "getDevicesAndAllExplorerRoutes failed: unknown result");
                }
                if (field.id == 0) {
                    // Tag 15 is required on field 0. Any other type is skipped.
                    if (b == 15) {
                        ListHeader listHeader = input.readListBegin();
                        // A zero-size list is returned as an empty result.
                        arrayList = new ArrayList(listHeader.size);
                        for (int i = 0; i < listHeader.size; i++) {
                            // Each DeviceRecord decodes its own struct.
                            DeviceRecord record = new DeviceRecord();
                            record.read(input);
                            arrayList.add(record);
                        }
                        input.readListEnd();
                    } else {
                        WireUtil.skip(input, b);
                    }
                } else {
                    WireUtil.skip(input, b);
                }
                // Ends the field that was just handled.
                input.readFieldEnd();
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final ArrayList getFilteredServices(DeviceFilter deviceFilter) {
        try {
            // getFilteredServices sends an optional filter struct and expects a list of
            // ServiceDescriptor structs.
            MessageHeader message = new MessageHeader("getFilteredServices", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // The filter writes its own struct into a field whose descriptor comes from
            // DeviceFields. A null filter omits the field.
            if (deviceFilter != null) {
                output.writeFieldBegin(DeviceFields.FILTERED_SERVICES_FILTER);
                deviceFilter.write(output);
                output.writeFieldEnd();
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "getFilteredServices failed: out of sequence response");
            }
            input.readStructBegin();
            // Null until a list-typed field 0 arrives. Null after the stop leads to code 5.
            ArrayList arrayList = null;
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b == 0) {
                    input.readStructEnd();
                    input.readMessageEnd();
                    if (arrayList != null) {
                        return arrayList;
                    }
                    throw new RpcException(5, "getFilteredServices failed: unknown result");
                }
                if (field.id == 0) {
                    // Only a list-typed field 0 is decoded.
                    if (b == 15) {
                        ListHeader listHeader = input.readListBegin();
                        // An empty list comes back as an empty result.
                        arrayList = new ArrayList(listHeader.size);
                        for (int i = 0; i < listHeader.size; i++) {
                            // Each element is a new ServiceDescriptor reading its own struct.
                            ServiceDescriptor endpointService = new ServiceDescriptor();
                            endpointService.read(input);
                            arrayList.add(endpointService);
                        }
                        input.readListEnd();
                    } else {
                        WireUtil.skip(input, b);
                    }
                } else {
                    WireUtil.skip(input, b);
                }
                // Closes the field that was just read or skipped.
                input.readFieldEnd();
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final ArrayList getKnownDevices(DeviceFilter deviceFilter) {
        try {
            // getKnownDevices takes the same optional filter as getFilteredServices but reads
            // Device elements.
            MessageHeader message = new MessageHeader("getKnownDevices", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // A null filter sends the call with no argument field.
            if (deviceFilter != null) {
                output.writeFieldBegin(DeviceFields.KNOWN_DEVICES_FILTER);
                deviceFilter.write(output);
                output.writeFieldEnd();
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "getKnownDevices failed: out of sequence response");
            }
            input.readStructBegin();
            // Stays null unless a list-typed field 0 is read.
            ArrayList arrayList = null;
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b == 0) {
                    input.readStructEnd();
                    input.readMessageEnd();
                    if (arrayList != null) {
                        return arrayList;
                    }
                    throw new RpcException(5, "getKnownDevices failed: unknown result");
                }
                if (field.id == 0) {
                    // Field 0 must carry tag 15 to be decoded.
                    if (b == 15) {
                        ListHeader listHeader = input.readListBegin();
                        arrayList = new ArrayList(listHeader.size);
                        for (int i = 0; i < listHeader.size; i++) {
                            // Each list element is decoded into a new Device.
                            Device endpointDevice = new Device();
                            endpointDevice.read(input);
                            arrayList.add(endpointDevice);
                        }
                        input.readListEnd();
                    } else {
                        WireUtil.skip(input, b);
                    }
                } else {
                    WireUtil.skip(input, b);
                }
                // Ends the current field.
                input.readFieldEnd();
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final ArrayList getLocalRegisteredServices() {
        try {
            // getLocalRegisteredServices takes no arguments and expects a list of
            // ServiceDescriptor structs.
            MessageHeader message = new MessageHeader("getLocalRegisteredServices", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // Inline closing of the empty argument struct.
            output.writeFieldStop();
            output.writeStructEnd();
            output.writeMessageEnd();
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "getLocalRegisteredServices failed: out of sequence response");
            }
            input.readStructBegin();
            // The result holder. Null after the stop means code 5.
            ArrayList arrayList = null;
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b == 0) {
                    input.readStructEnd();
                    input.readMessageEnd();
                    if (arrayList != null) {
                        return arrayList;
                    }
                    throw new RpcException(5, "getLocalRegisteredServices failed: unknown result");
                }
                if (field.id == 0) {
                    // Tag 15 is required on field 0.
                    if (b == 15) {
                        ListHeader listHeader = input.readListBegin();
                        // Sized from the header, so a zero-size list returns empty.
                        arrayList = new ArrayList(listHeader.size);
                        for (int i = 0; i < listHeader.size; i++) {
                            // Each element decodes into its own ServiceDescriptor.
                            ServiceDescriptor endpointService = new ServiceDescriptor();
                            endpointService.read(input);
                            arrayList.add(endpointService);
                        }
                        input.readListEnd();
                    } else {
                        WireUtil.skip(input, b);
                    }
                } else {
                    WireUtil.skip(input, b);
                }
                // Ends the current field.
                input.readFieldEnd();
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final String getAppId(String str) {
        try {
            // The candidate for the current field, copied into str2 after each field.
            String value;
            // getAppId sends one optional string and expects a string in field 0.
            MessageHeader message = new MessageHeader("getAppId", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // The argument field is left out when the string is null.
            if (str != null) {
                Guard.writeStringField(output, ConnectionFields.GET_APP_ID_ARG, str);
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "getAppId failed: out of sequence response");
            }
            input.readStructBegin();
            // Kept result. It changes only when field 0 arrives with tag 11.
            String str2 = null;
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b != 0) {
                    // Fields with nonzero ids are skipped and the kept value stays.
                    if (field.id != 0) {
                        WireUtil.skip(input, b);
                        value = str2;
                    } else if (b == 11) {
                        value = input.readString();
                    } else {
                        WireUtil.skip(input, b);
                        value = str2;
                    }
                    input.readFieldEnd();
                    str2 = value;
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    // Any non-null string read above is returned. Only a reply that never supplied
                    // one raises code 5.
                    if (str2 != null) {
                        return str2;
                    }
                    throw new RpcException(5, "getAppId failed: unknown result");
                }
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final void initWhisperLinkConsumer(String str) {
        try {
            // The message name sent to the peer is not this method's name, and the error texts
            // below use the sent name.
            MessageHeader message = new MessageHeader("whisperlinkConsumerInit", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // The string is written under a DeviceFields descriptor and omitted when null.
            if (str != null) {
                Guard.writeStringField(output, DeviceFields.CONSUMER_INIT_ARG, str);
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "whisperlinkConsumerInit failed: out of sequence response");
            }
            // This call has no result, so the reply struct is skipped through to its stop.
            input.readStructBegin();
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b != 0) {
                    WireUtil.skip(input, b);
                    input.readFieldEnd();
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final List getServicesByDevice(Device endpointDevice) {
        try {
            // getServicesByDevice sends an optional Device struct and reads a list of
            // ServiceDescriptor structs. The declared return type is List, but the value is an
            // ArrayList.
            MessageHeader message = new MessageHeader("getServicesByDevice", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // The Device writes its own struct into the field. A null device omits the field.
            if (endpointDevice != null) {
                output.writeFieldBegin(DeviceFields.SERVICES_BY_DEVICE_DEVICE);
                endpointDevice.write(output);
                output.writeFieldEnd();
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "getServicesByDevice failed: out of sequence response");
            }
            input.readStructBegin();
            // Null until a list-typed field 0 is read.
            ArrayList arrayList = null;
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b == 0) {
                    input.readStructEnd();
                    input.readMessageEnd();
                    if (arrayList != null) {
                        return arrayList;
                    }
                    throw new RpcException(5, "getServicesByDevice failed: unknown result");
                }
                if (field.id == 0) {
                    // Only a list-typed field 0 is decoded. Anything else is skipped.
                    if (b == 15) {
                        ListHeader listHeader = input.readListBegin();
                        // A zero-size list returns empty rather than raising code 5.
                        arrayList = new ArrayList(listHeader.size);
                        for (int i = 0; i < listHeader.size; i++) {
                            // Each element decodes into a new ServiceDescriptor.
                            ServiceDescriptor endpointService = new ServiceDescriptor();
                            endpointService.read(input);
                            arrayList.add(endpointService);
                        }
                        input.readListEnd();
                    } else {
                        WireUtil.skip(input, b);
                    }
                } else {
                    WireUtil.skip(input, b);
                }
                // Ends the current field.
                input.readFieldEnd();
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final CallbackTarget registerCallback(String str, String str2, int i, short s, int i1) {
        try {
            CallbackTarget callbackTarget;
            // registerCallback carries five arguments: two optional strings and three numeric
            // values.
            MessageHeader message = new MessageHeader("registerCallback", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // Each string is written only when non-null, each under its own CallbackFields
            // descriptor.
            if (str != null) {
                Guard.writeStringField(output, CallbackFields.NAME, str);
            }
            if (str2 != null) {
                Guard.writeStringField(output, CallbackFields.APP_ID, str2);
            }
            // The int, short and int arguments are always written, because primitives cannot be
            // null. They go out in this fixed order, and the short is sent with writeI16.
            output.writeFieldBegin(CallbackFields.ACCESS_LEVEL);
            output.writeI32(i);
            output.writeFieldEnd();
            output.writeFieldBegin(CallbackFields.VERSION);
            output.writeI16(s);
            output.writeFieldEnd();
            output.writeFieldBegin(CallbackFields.FLAGS);
            output.writeI32(i1);
            output.writeFieldEnd();
            // The struct and message are closed inline, as in the no-argument calls.
            output.writeFieldStop();
            output.writeStructEnd();
            output.writeMessageEnd();
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "registerCallback failed: out of sequence response");
            }
            input.readStructBegin();
            // Kept result across fields. It is set only by a struct-typed field 0.
            CallbackTarget callbackTarget2 = null;
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b != 0) {
                    if (field.id != 0) {
                        WireUtil.skip(input, b);
                        callbackTarget = callbackTarget2;
                    } else if (b == 12) {
                        callbackTarget = new CallbackTarget();
                        callbackTarget.read(input);
                    } else {
                        WireUtil.skip(input, b);
                        callbackTarget = callbackTarget2;
                    }
                    input.readFieldEnd();
                    callbackTarget2 = callbackTarget;
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    // The returned target is the one decoded from the reply, not one built
                    // locally. A missing result raises code 5.
                    if (callbackTarget2 != null) {
                        return callbackTarget2;
                    }
                    throw new RpcException(5, "registerCallback failed: unknown result");
                }
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final void registerDataExporter(ServiceDescriptor endpointService, ArrayList arrayList) {
        try {
            // registerDataExporter sends an optional descriptor and an optional string list, and
            // expects no result.
            MessageHeader message = new MessageHeader("registerDataExporter", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // A null descriptor omits the first field. The list field is still written if present.
            if (endpointService != null) {
                output.writeFieldBegin(ServiceFields.DATA_EXPORTER_SERVICE);
                endpointService.write(output);
                output.writeFieldEnd();
            }
            // A null list omits the field, while an empty list writes a zero-size header.
            if (arrayList != null) {
                output.writeFieldBegin(ServiceFields.DATA_EXPORTER_LIST);
                // The element tag is 11 and the size comes from the list before iterating.
                output.writeListBegin(new ListHeader((byte) 11, arrayList.size()));
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    // A non-String element throws ClassCastException here, before the flush.
                    output.writeString((String) it.next());
                }
                output.writeListEnd();
                output.writeFieldEnd();
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "registerDataExporter failed: out of sequence response");
            }
            // Void reply, drained to its stop.
            input.readStructBegin();
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b != 0) {
                    WireUtil.skip(input, b);
                    input.readFieldEnd();
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final ServiceDescriptor registerService(ServiceDescriptor endpointService, ArrayList arrayList) {
        try {
            // The candidate for the current field, copied into endpointService3, which holds the
            // kept result across iterations.
            ServiceDescriptor endpointService2;
            // registerService sends the same two optional arguments as registerDataExporter but
            // expects a ServiceDescriptor back.
            MessageHeader message = new MessageHeader("registerService", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // A null descriptor omits its field.
            if (endpointService != null) {
                output.writeFieldBegin(ServiceFields.REGISTER_SERVICE);
                endpointService.write(output);
                output.writeFieldEnd();
            }
            // The string list is written with tag 11 elements when non-null; an empty list still
            // writes the field.
            if (arrayList != null) {
                output.writeFieldBegin(ServiceFields.REGISTER_LIST);
                output.writeListBegin(new ListHeader((byte) 11, arrayList.size()));
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    // Elements are cast to String one at a time as they are written.
                    output.writeString((String) it.next());
                }
                output.writeListEnd();
                output.writeFieldEnd();
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "registerService failed: out of sequence response");
            }
            input.readStructBegin();
            // Kept result, null until field 0 arrives with tag 12.
            ServiceDescriptor endpointService3 = null;
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b != 0) {
                    if (field.id != 0) {
                        WireUtil.skip(input, b);
                        endpointService2 = endpointService3;
                    } else if (b == 12) {
                        // A new ServiceDescriptor is decoded from the reply. A later struct-typed
                        // field 0 would replace it.
                        endpointService2 = new ServiceDescriptor();
                        endpointService2.read(input);
                    } else {
                        WireUtil.skip(input, b);
                        endpointService2 = endpointService3;
                    }
                    input.readFieldEnd();
                    endpointService3 = endpointService2;
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    // The descriptor from the reply is returned. Without one, code 5 is raised
                    // after the message has been closed.
                    if (endpointService3 != null) {
                        return endpointService3;
                    }
                    throw new RpcException(5, "registerService failed: unknown result");
                }
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final void removeRegistrarListener(CallbackTarget callbackTarget) {
        try {
            // removeRegistrarListener mirrors addRegistrarListener.
            MessageHeader message = new MessageHeader("removeRegistrarListener", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // The field descriptor comes from DeviceFields, while addRegistrarListener uses
            // ConnectionFields. A null target omits the field.
            if (callbackTarget != null) {
                output.writeFieldBegin(DeviceFields.REMOVE_REGISTRAR_LISTENER_CALLBACK);
                callbackTarget.write(output);
                output.writeFieldEnd();
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "removeRegistrarListener failed: out of sequence response");
            }
            // Void reply, drained to its stop.
            input.readStructBegin();
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b != 0) {
                    WireUtil.skip(input, b);
                    input.readFieldEnd();
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final void search(ServiceDescriptor endpointService, ArrayList arrayList) {
        try {
            // search sends an optional descriptor and an optional string list, and expects no
            // result.
            MessageHeader message = new MessageHeader("search", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // The descriptor writes its own struct into the first field when non-null.
            if (endpointService != null) {
                output.writeFieldBegin(ServiceFields.SEARCH_SERVICE);
                endpointService.write(output);
                output.writeFieldEnd();
            }
            // The list is written with element tag 11 and its current size. A null list omits the
            // field.
            if (arrayList != null) {
                output.writeFieldBegin(ServiceFields.SEARCH_LIST);
                output.writeListBegin(new ListHeader((byte) 11, arrayList.size()));
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    // Each element must be a String, or ClassCastException stops the call before
                    // the flush.
                    output.writeString((String) it.next());
                }
                output.writeListEnd();
                output.writeFieldEnd();
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "search failed: out of sequence response");
            }
            // Void reply, drained to its stop.
            input.readStructBegin();
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b != 0) {
                    WireUtil.skip(input, b);
                    input.readFieldEnd();
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final void searchAll(ServiceDescriptor endpointService, List list, boolean z) {
        try {
            // searchAll accepts any List for its ids, not only ArrayList. Its size is read once
            // for the header.
            MessageHeader message = new MessageHeader("searchAll", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // A null descriptor omits the first field.
            if (endpointService != null) {
                output.writeFieldBegin(SearchFields.DESCRIPTION);
                endpointService.write(output);
                output.writeFieldEnd();
            }
            // A null list omits the field, while an empty list writes a zero-size header.
            if (list != null) {
                output.writeFieldBegin(SearchFields.EXPLORER_IDS);
                output.writeListBegin(new ListHeader((byte) 11, list.size()));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    output.writeString((String) it.next());
                }
                output.writeListEnd();
                output.writeFieldEnd();
            }
            // The boolean is always written after the optional fields, and the struct is then
            // closed inline.
            output.writeFieldBegin(SearchFields.REPLACE);
            output.writeBool(z);
            output.writeFieldEnd();
            output.writeFieldStop();
            output.writeStructEnd();
            output.writeMessageEnd();
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "searchAll failed: out of sequence response");
            }
            // Void reply, drained to its stop.
            input.readStructBegin();
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b != 0) {
                    WireUtil.skip(input, b);
                    input.readFieldEnd();
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final void setDiscoverable(boolean z, int i, ArrayList arrayList) {
        try {
            // setDiscoverable sends a boolean, an int and an optional string list, and expects no
            // result.
            MessageHeader message = new MessageHeader("setDiscoverable", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            // Both scalar fields are always sent ahead of the list, so false and 0 still go out as
            // explicit fields.
            output.writeFieldBegin(DiscoverableFields.DISCOVERABLE);
            output.writeBool(z);
            output.writeFieldEnd();
            output.writeFieldBegin(DiscoverableFields.TIMEOUT);
            output.writeI32(i);
            output.writeFieldEnd();
            // The list field is present only when the list is non-null.
            if (arrayList != null) {
                output.writeFieldBegin(DiscoverableFields.EXPLORER_IDS);
                // The element tag is 11 and the size is taken before the loop.
                output.writeListBegin(new ListHeader((byte) 11, arrayList.size()));
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    output.writeString((String) it.next());
                }
                output.writeListEnd();
                output.writeFieldEnd();
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "setDiscoverable failed: out of sequence response");
            }
            // Void reply, drained to its stop.
            input.readStructBegin();
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b != 0) {
                    WireUtil.skip(input, b);
                    input.readFieldEnd();
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override // DiscoveryService
    public final void verifyConnectivity(ArrayList arrayList) {
        try {
            // verifyConnectivity sends an optional list of Device structs and expects no result.
            MessageHeader message = new MessageHeader("verifyConnectivity", (byte) 1, ++sequenceId);
            Protocol output = this.outputProtocol;
            output.writeMessageBegin(message);
            output.writeStructBegin();
            if (arrayList != null) {
                output.writeFieldBegin(VerifyFields.DEVICES);
                // Element tag 12 announces struct elements, unlike the string lists elsewhere in
                // this file.
                output.writeListBegin(new ListHeader((byte) 12, arrayList.size()));
                Iterator it = arrayList.iterator();
                // Each element is cast to Device and writes its own struct. An element of any
                // other type throws ClassCastException before the flush.
                while (it.hasNext()) {
                    ((Device) it.next()).write(output);
                }
                output.writeListEnd();
                output.writeFieldEnd();
            }
            com.mbridge.msdk.advanced.manager.SmallHelpers.endArgsAndMessage(output);
            ((Transport) output.transport).flush();
            Protocol input = this.inputProtocol;
            MessageHeader response = input.readMessageBegin();
            // Exception envelope handling.
            if (response.type == 3) {
                RpcException exception = RpcException.read(input);
                input.readMessageEnd();
                throw exception;
            }
            // Sequence check, code 4 on mismatch.
            if (response.sequenceId != sequenceId) {
                throw new RpcException(4, "verifyConnectivity failed: out of sequence response");
            }
            // Void reply, drained to its stop.
            input.readStructBegin();
            while (true) {
                FieldHeader field = input.readFieldBegin();
                byte b = field.type;
                if (b != 0) {
                    WireUtil.skip(input, b);
                    input.readFieldEnd();
                } else {
                    input.readStructEnd();
                    input.readMessageEnd();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked protocol exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at runtime and the original object is
        // thrown as is. At each call site T is inferred as RuntimeException, which is why the
        // public methods need no throws clause.
        throw (T) thrown;
    }
}

/*
 * Stand-in for the Polo pairing library's WireFormat, which is not served: the two encodings of
 * the pairing messages (PoloMessage).
 * JSON: each message is a 4-byte big-endian length, then that many bytes of a UTF-8 JSON object
 * with the keys "type", "status", "service_name", "client_name", "input_encodings" and
 * "output_encodings" (arrays of {"type", "symbol_length"}), "preferred_role", "encoding"
 * ({"type", "symbol_length"}), "client_role" and "secret" (hexadecimal), each only when set.
 * PROTOCOL_BUFFERS: each message is a varint length, then a protobuf message with the fields
 * 1 type, 2 status, 3 service_name, 4 client_name, 5 input_encodings and 6 output_encodings
 * (repeated {1 type, 2 symbol_length}), 7 preferred_role, 8 encoding, 9 client_role, 10 secret.
 */
package com.google.polo.wire;

import com.google.polo.pairing.PairingContext;
import com.google.polo.pairing.message.EncodingOption;
import com.google.polo.pairing.message.PoloMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public enum WireFormat {
    JSON {
        @Override
        public PoloWireInterface getWireInterface(PairingContext context) {
            return new JsonWire(context);
        }
    },
    PROTOCOL_BUFFERS {
        @Override
        public PoloWireInterface getWireInterface(PairingContext context) {
            return new ProtobufWire(context);
        }
    };

    public abstract PoloWireInterface getWireInterface(PairingContext context);

    private static final class JsonWire implements PoloWireInterface {
        private final PairingContext context;

        JsonWire(PairingContext context) {
            this.context = context;
        }

        @Override
        public void sendMessage(PoloMessage message) throws IOException {
            try {
                JSONObject json = new JSONObject();
                json.put("type", message.type);
                json.put("status", message.status);
                if (message.serviceName != null) {
                    json.put("service_name", message.serviceName);
                }
                if (message.clientName != null) {
                    json.put("client_name", message.clientName);
                }
                if (!message.inputEncodings.isEmpty()) {
                    json.put("input_encodings", toJson(message.inputEncodings));
                }
                if (!message.outputEncodings.isEmpty()) {
                    json.put("output_encodings", toJson(message.outputEncodings));
                }
                if (message.preferredRole != 0) {
                    json.put("preferred_role", message.preferredRole);
                }
                if (message.encoding != null) {
                    json.put("encoding", toJson(message.encoding));
                }
                if (message.clientRole != 0) {
                    json.put("client_role", message.clientRole);
                }
                if (message.secret != null) {
                    json.put("secret", hex(message.secret));
                }
                byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
                DataOutputStream out = new DataOutputStream(context.getPeerOutputStream());
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }

        @Override
        public PoloMessage getNextMessage() throws IOException {
            DataInputStream in = new DataInputStream(context.getPeerInputStream());
            int length = in.readInt();
            if (length < 0 || length > 65536) {
                throw new IOException("Bad message length " + length);
            }
            byte[] bytes = new byte[length];
            in.readFully(bytes);
            try {
                JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
                PoloMessage message = new PoloMessage(json.getInt("type"));
                message.status = json.optInt("status", PoloMessage.STATUS_OK);
                message.serviceName = json.optString("service_name", null);
                message.clientName = json.optString("client_name", null);
                fromJson(json.optJSONArray("input_encodings"), message.inputEncodings);
                fromJson(json.optJSONArray("output_encodings"), message.outputEncodings);
                message.preferredRole = json.optInt("preferred_role");
                JSONObject encoding = json.optJSONObject("encoding");
                if (encoding != null) {
                    message.encoding = fromJson(encoding);
                }
                message.clientRole = json.optInt("client_role");
                String secret = json.optString("secret", null);
                if (secret != null) {
                    message.secret = unhex(secret);
                }
                return message;
            } catch (JSONException | IllegalArgumentException e) {
                throw new IOException("Bad message", e);
            }
        }

        private static JSONArray toJson(List<EncodingOption> encodings) throws JSONException {
            JSONArray array = new JSONArray();
            for (EncodingOption encoding : encodings) {
                array.put(toJson(encoding));
            }
            return array;
        }

        private static JSONObject toJson(EncodingOption encoding) throws JSONException {
            JSONObject json = new JSONObject();
            json.put("type", encoding.type.value);
            json.put("symbol_length", encoding.symbolLength);
            return json;
        }

        private static void fromJson(JSONArray array, List<EncodingOption> into) throws JSONException {
            for (int i = 0; array != null && i < array.length(); i++) {
                into.add(fromJson(array.getJSONObject(i)));
            }
        }

        private static EncodingOption fromJson(JSONObject json) throws JSONException {
            return new EncodingOption(EncodingOption.EncodingType.fromValue(json.getInt("type")),
                    json.getInt("symbol_length"));
        }

        private static String hex(byte[] bytes) {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        }

        private static byte[] unhex(String hex) {
            if (hex.length() % 2 != 0) {
                throw new IllegalArgumentException("Odd length");
            }
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return bytes;
        }
    }

    /**
     * The Polo protocol wraps each message in an outer message that carries a protocol version,
     * status, type and payload; this stub writes every field flat in one message.
     */
    private static final class ProtobufWire implements PoloWireInterface {
        private final PairingContext context;

        ProtobufWire(PairingContext context) {
            this.context = context;
        }

        @Override
        public void sendMessage(PoloMessage message) throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(body);
            out.writeInt32(1, message.type);
            out.writeInt32(2, message.status);
            if (message.serviceName != null) {
                out.writeString(3, message.serviceName);
            }
            if (message.clientName != null) {
                out.writeString(4, message.clientName);
            }
            for (EncodingOption encoding : message.inputEncodings) {
                out.writeByteArray(5, encode(encoding));
            }
            for (EncodingOption encoding : message.outputEncodings) {
                out.writeByteArray(6, encode(encoding));
            }
            if (message.preferredRole != 0) {
                out.writeInt32(7, message.preferredRole);
            }
            if (message.encoding != null) {
                out.writeByteArray(8, encode(message.encoding));
            }
            if (message.clientRole != 0) {
                out.writeInt32(9, message.clientRole);
            }
            if (message.secret != null) {
                out.writeByteArray(10, message.secret);
            }
            out.flush();
            OutputStream stream = context.getPeerOutputStream();
            CodedOutputStream framed = CodedOutputStream.newInstance(stream);
            framed.writeUInt32NoTag(body.size());
            framed.writeRawBytes(body.toByteArray());
            framed.flush();
            stream.flush();
        }

        @Override
        public PoloMessage getNextMessage() throws IOException {
            InputStream stream = context.getPeerInputStream();
            int first = stream.read();
            if (first == -1) {
                throw new EOFException("Connection closed");
            }
            int length = CodedInputStream.readRawVarint32(first, stream);
            if (length < 0 || length > 65536) {
                throw new IOException("Bad message length " + length);
            }
            byte[] bytes = new DataInputStream(stream).readNBytes(length);
            if (bytes.length != length) {
                throw new EOFException("Connection closed");
            }
            CodedInputStream in = CodedInputStream.newInstance(bytes);
            PoloMessage message = new PoloMessage(0);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag >>> 3) {
                        case 1: message.type = in.readInt32(); break;
                        case 2: message.status = in.readInt32(); break;
                        case 3: message.serviceName = in.readString(); break;
                        case 4: message.clientName = in.readString(); break;
                        case 5: message.inputEncodings.add(decode(in.readByteArray())); break;
                        case 6: message.outputEncodings.add(decode(in.readByteArray())); break;
                        case 7: message.preferredRole = in.readInt32(); break;
                        case 8: message.encoding = decode(in.readByteArray()); break;
                        case 9: message.clientRole = in.readInt32(); break;
                        case 10: message.secret = in.readByteArray(); break;
                        default: in.skipField(tag);
                    }
                }
            } catch (IllegalArgumentException e) {
                throw new IOException("Bad message", e);
            }
            return message;
        }

        private static byte[] encode(EncodingOption encoding) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            out.writeInt32(1, encoding.type.value);
            out.writeInt32(2, encoding.symbolLength);
            out.flush();
            return bytes.toByteArray();
        }

        private static EncodingOption decode(byte[] bytes) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(bytes);
            int type = 0;
            int symbolLength = 0;
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                switch (tag >>> 3) {
                    case 1: type = in.readInt32(); break;
                    case 2: symbolLength = in.readInt32(); break;
                    default: in.skipField(tag);
                }
            }
            return new EncodingOption(EncodingOption.EncodingType.fromValue(type), symbolLength);
        }
    }
}

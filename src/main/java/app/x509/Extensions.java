/*
 * Reads and DER-encodes the extensions held in an ExtensionTable: get looks up one extension by
 * key, and encode writes every key listed in order.
 */
package app.x509;

import app.asn1.Encodable;
import app.asn1.ObjectId;
import app.asn1.ObjectIdKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;

/**
 * A certificate's extension set, in the order the table lists it.
 */
public final class Extensions implements Encodable {
    public final ExtensionTable table;

    public Extensions(ExtensionTable table) {
        this.table = table;
    }

    public static Extensions from(ExtensionTable table) {
        return new Extensions(table);
    }

    public Extension get(ObjectIdKey key) {
        ExtensionValue value = (ExtensionValue) table.entries.get(key);
        // Returns a new Extension on each call, or null when the key is absent.
        return value == null ? null : new Extension(value.critical, value.value);
    }

    /**
     * SEQUENCE of SEQUENCE { extnID, critical (only when true), extnValue OCTET STRING }.
     */
    @Override
    public byte[] encode() throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        // order decides what is written: entries missing from order are skipped, and an empty
        // order gives an empty outer SEQUENCE.
        Enumeration keys = table.order.elements();
        while (keys.hasMoreElements()) {
            ObjectIdKey key = (ObjectIdKey) keys.nextElement();
            ExtensionValue value = (ExtensionValue) table.entries.get(key);
            ByteArrayOutputStream one = new ByteArrayOutputStream();
            one.write(new ObjectId(key.value).encode());
            if (value.critical) {
                // DER leaves out a false critical flag, so only true is written, as BOOLEAN 01 01
                // FF.
                one.write(new byte[]{0x01, 0x01, (byte) 0xff});
            }
            one.write(Encodable.frame(0x04, value.value.bytes));
            all.write(Encodable.frame(0x30, one.toByteArray()));
        }
        return Encodable.frame(0x30, all.toByteArray());
    }
}

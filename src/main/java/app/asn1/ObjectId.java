/*
 * Checks an object identifier's dotted text at construction and encodes it as DER tag 06. Each arc
 * is written in base-128 groups, with the first two arcs merged into one value. Equality and
 * hashing use the text. keyOf turns any form of identifier into an ObjectIdKey for use in maps.
 */
package app.asn1;

import java.io.ByteArrayOutputStream;

/**
 * An ASN.1 OBJECT IDENTIFIER in dotted form ("1.2.840.113549.1.1.11"); a malformed one is
 * rejected.
 */
public final class ObjectId implements Encodable {
    public final String value;

    public ObjectId(String value) {
        // The pattern needs a first arc of 0, 1 or 2 and at least one more arc, so "1" and "3.1"
        // are rejected, as is null.
        if (value == null || !value.matches("[0-2](\\.\\d+)+")) {
            throw new IllegalArgumentException("string " + value + " not an OID");
        }
        this.value = value;
    }

    /**
     * The key of an identifier, whether given as a key, an ObjectId or its dotted string.
     */
    public static ObjectIdKey keyOf(Object o) {
        if (o instanceof ObjectIdKey) {
            return (ObjectIdKey) o;
        }
        if (o instanceof ObjectId) {
            return new ObjectIdKey(((ObjectId) o).value);
        }
        // Any other object becomes a key of its String.valueOf text, so null gives the key "null".
        return new ObjectIdKey(String.valueOf(o));
    }

    @Override
    public byte[] encode() {
        String[] parts = value.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first two arcs share one value, first times 40 plus second: "1.2" gives 42.
        writeBase128(out, Long.parseLong(parts[0]) * 40 + Long.parseLong(parts[1]));
        for (int i = 2; i < parts.length; i++) {
            // Arcs are parsed as long; an arc too large for a long throws NumberFormatException.
            writeBase128(out, Long.parseLong(parts[i]));
        }
        return Encodable.frame(0x06, out.toByteArray());
    }

    /**
     * Writes v big-endian in 7-bit groups, with the high bit set on every group but the last: 840
     * (6×128 + 72) gives 86 48.
     */
    private static void writeBase128(ByteArrayOutputStream out, long v) {
        int groups = 1;
        // Counts the groups. Zero still takes one group and is written as a single 00 byte.
        for (long t = v >>> 7; t != 0; t >>>= 7) {
            groups++;
        }
        for (int i = groups - 1; i >= 0; i--) {
            int b = (int) ((v >>> (7 * i)) & 0x7f);
            out.write(i == 0 ? b : b | 0x80);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another ObjectId, never to an ObjectIdKey with the same text.
        return o instanceof ObjectId && value.equals(((ObjectId) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}

/*
 * Holds the lookup tables for writing JSON strings, filled once when the class loads. Both arrays
 * have 93 slots, so indexes run from 0 to 92, and a caller must check that a char is at most '\\'
 * before looking it up.
 */
package escaping;

/**
 * JSON string escaping tables, indexed by char code up to '\\'. A marker of 0 means the char is
 * written as it is, 1 means it is replaced by its entry in escapeStrings, and any other value is
 * the letter written after a backslash (as in \n).
 */
public final class EscapeTables {
    public static final String[] escapeStrings = new String[93];
    public static final byte[] escapeMarkers = new byte[93];

    static {
        // Every control char below 0x20 first gets a backslash-u escape with four hex digits and
        // marker 1. The seven chars that have short forms are then overwritten below, so 0x01
        // keeps the long form while '\n' ends up with marker 'n'.
        for (int c = 0; c < 0x20; c++) {
            escapeStrings[c] = String.format("\\u%04x", c);
            escapeMarkers[c] = 1;
        }
        escapeStrings['"'] = "\\\"";
        escapeStrings['\\'] = "\\\\";
        escapeStrings['\t'] = "\\t";
        escapeStrings['\b'] = "\\b";
        escapeStrings['\n'] = "\\n";
        escapeStrings['\r'] = "\\r";
        escapeStrings['\f'] = "\\f";
        escapeMarkers['"'] = '"';
        escapeMarkers['\\'] = '\\';
        escapeMarkers['\t'] = 't';
        escapeMarkers['\b'] = 'b';
        escapeMarkers['\n'] = 'n';
        escapeMarkers['\r'] = 'r';
        escapeMarkers['\f'] = 'f';
    }
}

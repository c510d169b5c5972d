/*
 * Part of the stand-in for the Polo pairing library, which is not served: turns a typed
 * hexadecimal pairing code into its bytes ("A1B2" becomes 0xA1, 0xB2).
 */
package com.google.polo.encoding;

public final class HexadecimalEncoder {

    public byte[] decodeToBytes(String code) {
        if (code.length() == 0 || code.length() % 2 != 0) {
            throw new IllegalArgumentException("Bad code length: " + code.length());
        }
        byte[] bytes = new byte[code.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(code.charAt(2 * i), 16);
            int low = Character.digit(code.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not a hexadecimal code: " + code);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}

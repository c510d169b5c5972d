/*
 * Stand-in for the Polo pairing library's EncodingOption, which is not served: how a pairing code
 * is written (its alphabet) and how many symbols it has.
 */
package com.google.polo.pairing.message;

public final class EncodingOption {

    /** The code's alphabet; its value is what the wire carries. */
    public enum EncodingType {
        /**
         * Only hexadecimal exists here; the Polo enum also has unknown, alphanumeric, numeric and
         * QR code types, whose values make fromValue throw.
         */
        ENCODING_HEXADECIMAL(3);

        public final int value;

        EncodingType(int value) {
            this.value = value;
        }

        public static EncodingType fromValue(int value) {
            for (EncodingType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Unknown encoding " + value);
        }
    }

    public final EncodingType type;
    public final int symbolLength;

    public EncodingOption(EncodingType type, int symbolLength) {
        this.type = type;
        this.symbolLength = symbolLength;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EncodingOption && ((EncodingOption) o).type == type
                && ((EncodingOption) o).symbolLength == symbolLength;
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 31 + symbolLength;
    }

    @Override
    public String toString() {
        return type + "/" + symbolLength;
    }
}

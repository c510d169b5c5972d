/*
 * Holds only the static header of field 1, type 12, named callback; the private constructor blocks
 * instances.
 */
package player;

import wire.FieldHeader;

/**
 * Fields of the removeStatusCallback call: 1 the callback struct.
 */
public final class RemoveStatusArgs {
    public static final FieldHeader CALLBACK_FIELD = new FieldHeader("callback", (byte) 12, (short) 1);

    private RemoveStatusArgs() {
    }
}

package app.fields;

import f5.b_2;

import h5.g_2;

/**
 * Counterpart of ValueReader, returned by ValueTarget.begin and beginCollection. Every write names
 * its element by descriptor and index.
 */
public interface ValueWriter
{
    ValueTarget writeInlineElement(g_2 descriptor, int index);

    boolean shouldWriteDefaults(g_2 descriptor);

    void writeByteElement(g_2 descriptor, int index, byte value);

    void writeFloatElement(g_2 descriptor, int index, float value);

    void end(g_2 descriptor);

    void writeBooleanElement(g_2 descriptor, int index, boolean value);

    void writeLongElement(g_2 descriptor, int index, long value);

    /**
     * Unlike the other element writes, index and value come before the descriptor here.
     */
    void writeIntElement(int index, int value, g_2 descriptor);

    void writeDoubleElement(g_2 descriptor, int index, double value);

    void writeStringElement(g_2 descriptor, int index, String value);

    void writeNullableElement(g_2 descriptor, int index, b_2 strategy, Object value);

    void writeShortElement(g_2 descriptor, int index, short value);

    void writeElement(g_2 descriptor, int index, b_2 strategy, Object value);

    void writeCharElement(g_2 descriptor, int index, char value);
}

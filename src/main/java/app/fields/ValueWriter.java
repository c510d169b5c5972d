/*
 * Writes the elements of a described structure, each call naming the descriptor and an element
 * index. The typed methods take a primitive or String, writeElement and writeNullableElement pass
 * the value to a ValueStrategy, and writeInlineElement returns a ValueTarget for one element.
 * shouldWriteDefaults answers per descriptor.
 */
package app.fields;

public interface ValueWriter
{
    ValueTarget writeInlineElement(ValueDescriptor descriptor, int index);

    boolean shouldWriteDefaults(ValueDescriptor descriptor);

    void writeByteElement(ValueDescriptor descriptor, int index, byte value);

    void writeFloatElement(ValueDescriptor descriptor, int index, float value);

    void end(ValueDescriptor descriptor);

    void writeBooleanElement(ValueDescriptor descriptor, int index, boolean value);

    void writeLongElement(ValueDescriptor descriptor, int index, long value);

    /**
     * Argument order differs from the other element writers: index and value come before the
     * descriptor, so callers must not swap them.
     */
    void writeIntElement(int index, int value, ValueDescriptor descriptor);

    void writeDoubleElement(ValueDescriptor descriptor, int index, double value);

    void writeStringElement(ValueDescriptor descriptor, int index, String value);

    void writeNullableElement(ValueDescriptor descriptor, int index, ValueStrategy strategy, Object value);

    void writeShortElement(ValueDescriptor descriptor, int index, short value);

    void writeElement(ValueDescriptor descriptor, int index, ValueStrategy strategy, Object value);

    void writeCharElement(ValueDescriptor descriptor, int index, char value);
}

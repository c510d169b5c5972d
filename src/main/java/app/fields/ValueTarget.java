/*
 * Writes single values: the typed methods emit one primitive or String, writeNull emits a null,
 * write defers to a ValueStrategy, and writeEnum takes a descriptor plus an int index. begin and
 * beginCollection each open a ValueWriter for a described structure, and beginCollection is also
 * given a size.
 */
package app.fields;

import com.facebook.appevents.FeatureEnabler;

public interface ValueTarget
{
    void writeInt(int value);

    ValueTarget writeInline(ValueDescriptor descriptor);

    void writeEnum(ValueDescriptor descriptor, int index);

    void writeString(String value);

    FeatureEnabler getModule();

    ValueWriter begin(ValueDescriptor descriptor);

    void writeDouble(double value);

    void writeByte(byte value);

    void write(ValueStrategy strategy, Object value);

    void writeLong(long value);

    void writeNull();

    void writeShort(short value);

    void writeBoolean(boolean value);

    void writeFloat(float value);

    void writeChar(char value);

    ValueWriter beginCollection(ValueDescriptor descriptor, int size);
}

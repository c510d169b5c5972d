/*
 * Reads single values: the typed methods return one primitive or String, read defers to a
 * ValueStrategy, readEnum returns an int for a descriptor, and begin opens a ValueReader over a
 * described structure.
 */
package app.fields;

import com.facebook.appevents.FeatureEnabler;

public interface ValueSource
{
    String readString();

    boolean hasValue();

    Object read(ValueStrategy strategy);

    ValueSource readInline(ValueDescriptor descriptor);

    byte readByte();

    FeatureEnabler getModule();

    ValueReader begin(ValueDescriptor descriptor);

    int readInt();

    long readLong();

    int readEnum(ValueDescriptor descriptor);

    short readShort();

    float readFloat();

    double readDouble();

    boolean readBoolean();

    char readChar();
}

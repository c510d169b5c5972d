package app.fields;

import com.facebook.appevents.FeatureEnabler;

import f5.b_2;

import h5.g_2;

/**
 * Reads single values. begin opens a structure whose elements are read through the returned
 * ValueReader.
 */
public interface ValueSource
{
    String readString();

    boolean hasValue();

    Object read(b_2 strategy);

    ValueSource readInline(g_2 descriptor);

    byte readByte();

    FeatureEnabler getModule();

    ValueReader begin(g_2 descriptor);

    int readInt();

    long readLong();

    int readEnum(g_2 descriptor);

    short readShort();

    float readFloat();

    double readDouble();

    boolean readBoolean();

    char readChar();
}

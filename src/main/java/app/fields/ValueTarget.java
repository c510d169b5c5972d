package app.fields;

import com.facebook.appevents.FeatureEnabler;

import f5.b_2;

import h5.g_2;

/**
 * Writes single values. begin and beginCollection open a structure that is written element by
 * element through the returned ValueWriter.
 */
public interface ValueTarget
{
    void writeInt(int value);

    ValueTarget writeInline(g_2 descriptor);

    void writeEnum(g_2 descriptor, int index);

    void writeString(String value);

    FeatureEnabler getModule();

    ValueWriter begin(g_2 descriptor);

    void writeDouble(double value);

    void writeByte(byte value);

    void write(b_2 strategy, Object value);

    void writeLong(long value);

    void writeNull();

    void writeShort(short value);

    void writeBoolean(boolean value);

    void writeFloat(float value);

    void writeChar(char value);

    ValueWriter beginCollection(g_2 descriptor, int size);
}

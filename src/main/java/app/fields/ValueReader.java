package app.fields;

import com.facebook.appevents.FeatureEnabler;

import f5.b_2;

import h5.g_2;

/**
 * Reads the elements of one structure opened by ValueSource.begin. Every read names its element by
 * descriptor and index, and end closes the structure.
 */
public interface ValueReader
{
    FeatureEnabler getModule();

    void end(g_2 descriptor);

    short readShortElement(g_2 descriptor, int index);

    String readStringElement(g_2 descriptor, int index);

    int readElementIndex(g_2 descriptor);

    double readDoubleElement(g_2 descriptor, int index);

    long readLongElement(g_2 descriptor, int index);

    Object readElement(g_2 descriptor, int index, b_2 strategy, Object previousValue);

    Object readNullableElement(g_2 descriptor, int index, b_2 strategy, Object previousValue);

    int readIntElement(g_2 descriptor, int index);

    float readFloatElement(g_2 descriptor, int index);

    boolean readBooleanElement(g_2 descriptor, int index);

    char readCharElement(g_2 descriptor, int index);

    byte readByteElement(g_2 descriptor, int index);

    ValueSource readInlineElement(g_2 descriptor, int index);
}

/*
 * Reads the elements of a structure described by a ValueDescriptor. The typed read methods take
 * that descriptor plus an element index and return one primitive, a String or a nested
 * ValueSource. readElement and readNullableElement hand decoding to a ValueStrategy along with the
 * element's previous value. readElementIndex takes only the descriptor and returns an int index,
 * and end takes the same descriptor.
 */
package app.fields;

import com.facebook.appevents.FeatureEnabler;

public interface ValueReader
{
    FeatureEnabler getModule();

    void end(ValueDescriptor descriptor);

    short readShortElement(ValueDescriptor descriptor, int index);

    String readStringElement(ValueDescriptor descriptor, int index);

    int readElementIndex(ValueDescriptor descriptor);

    double readDoubleElement(ValueDescriptor descriptor, int index);

    long readLongElement(ValueDescriptor descriptor, int index);

    Object readElement(ValueDescriptor descriptor, int index, ValueStrategy strategy, Object previousValue);

    Object readNullableElement(ValueDescriptor descriptor, int index, ValueStrategy strategy, Object previousValue);

    int readIntElement(ValueDescriptor descriptor, int index);

    float readFloatElement(ValueDescriptor descriptor, int index);

    boolean readBooleanElement(ValueDescriptor descriptor, int index);

    char readCharElement(ValueDescriptor descriptor, int index);

    byte readByteElement(ValueDescriptor descriptor, int index);

    ValueSource readInlineElement(ValueDescriptor descriptor, int index);
}

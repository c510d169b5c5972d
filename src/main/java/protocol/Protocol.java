/*
 * Declares the encoding steps a caller runs in nested order, while a subclass supplies the byte
 * format; every step may throw. The readers shown here open a struct with readStructBegin and loop
 * on readFieldBegin until a header of type 0. They handle or skip each field and close with
 * readStructEnd, and the write methods form the matching begin and end pairs.
 */
package protocol;

import wire.FieldHeader;
import wire.ListHeader;
import wire.MessageHeader;

/**
 * Reads and writes calls, structs, fields and values over a transport; a concrete encoding
 * implements each step.
 */
public abstract class Protocol {
    /**
     * The transport the encoded bytes go through; callers flush it after a call is written.
     */
    public Object transport;

    public abstract void writeMessageBegin(MessageHeader message) throws Exception;

    public abstract void writeMessageEnd() throws Exception;

    public abstract void writeStructBegin() throws Exception;

    public abstract void writeStructEnd() throws Exception;

    public abstract void writeFieldBegin(FieldHeader field) throws Exception;

    public abstract void writeFieldEnd() throws Exception;

    public abstract void writeFieldStop() throws Exception;

    public abstract void writeListBegin(ListHeader list) throws Exception;

    public abstract void writeListEnd() throws Exception;

    public abstract void writeBool(boolean value) throws Exception;

    public abstract void writeI16(short value) throws Exception;

    public abstract void writeI32(int value) throws Exception;

    public abstract void writeString(String value) throws Exception;

    /**
     * Returns the header of an incoming call or reply; its body struct follows, then
     * readMessageEnd.
     */
    public abstract MessageHeader readMessageBegin() throws Exception;

    public abstract void readMessageEnd() throws Exception;

    public abstract void readStructBegin() throws Exception;

    public abstract void readStructEnd() throws Exception;

    /**
     * After reading or skipping the announced value, callers call readFieldEnd; the terminating
     * header of type 0 gets none.
     */
    public abstract FieldHeader readFieldBegin() throws Exception;

    public abstract void readFieldEnd() throws Exception;

    public abstract ListHeader readListBegin() throws Exception;

    public abstract void readListEnd() throws Exception;

    /**
     * A map's key and value headers, both carrying the entry count.
     */
    public abstract ListHeader[] readMapBegin() throws Exception;

    public abstract void readMapEnd() throws Exception;

    public abstract boolean readBool() throws Exception;

    public abstract byte readByte() throws Exception;

    public abstract short readI16() throws Exception;

    public abstract int readI32() throws Exception;

    public abstract long readI64() throws Exception;

    public abstract double readDouble() throws Exception;

    public abstract String readString() throws Exception;
}

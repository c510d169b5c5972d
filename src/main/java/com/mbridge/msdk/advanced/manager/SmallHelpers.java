/*
 * Three unrelated static helpers with no shared state.
 */
package com.mbridge.msdk.advanced.manager;

import protocol.Protocol;

/**
 * Small shared helpers: closing a call's argument struct and message, joining a message with a
 * number, and a new concurrent map.
 */
public final class SmallHelpers {
    private SmallHelpers() {
    }

    /**
     * Ends the argument struct (stop field, struct end) and the message.
     */
    public static void endArgsAndMessage(Protocol output) throws Exception {
        // The order goes from inner to outer: the field list ends, then the struct, then the
        // message.
        output.writeFieldStop();
        output.writeStructEnd();
        output.writeMessageEnd();
    }

    /**
     * The prefix followed by the value.
     */
    public static String prefixed(long value, String prefix) {
        // For example, prefixed(42, "id=") gives "id=42".
        return prefix + value;
    }

    /**
     * A new empty map that is safe to use from several threads.
     */
    public static java.util.Map newConcurrentMap() {
        // ConcurrentHashMap allows neither null keys nor null values.
        return new java.util.concurrent.ConcurrentHashMap();
    }
}

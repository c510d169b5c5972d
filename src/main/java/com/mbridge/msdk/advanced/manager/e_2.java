package com.mbridge.msdk.advanced.manager;

import protocol.Protocol;

/**
 * Small shared helpers: closing a call's argument struct and message, joining a message with a
 * number, a null check, and a new concurrent map.
 */
public final class e_2 {
    private e_2() {
    }

    /**
     * Ends the argument struct (stop field, struct end) and the message.
     */
    public static void m(Protocol output) throws Exception {
        output.writeFieldStop();
        output.writeStructEnd();
        output.writeMessageEnd();
    }

    public static String g(long value, String prefix) {
        return prefix + value;
    }

    /**
     * Throws NullPointerException for a missing value.
     */
    public static void s(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * A new empty map that is safe to use from several threads.
     */
    public static java.util.Map l() {
        return new java.util.concurrent.ConcurrentHashMap();
    }
}

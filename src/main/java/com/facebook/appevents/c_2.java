package com.facebook.appevents;

/**
 * Starts automatic app event logging. Nothing is logged automatically here.
 */
public final class c_2 {
    private c_2() {
    }

    public static void a() {
    }
}

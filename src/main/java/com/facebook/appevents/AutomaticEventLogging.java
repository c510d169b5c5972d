/*
 * start has an empty body, so calling it any number of times changes nothing.
 */
package com.facebook.appevents;

/**
 * Starts automatic app event logging. Nothing is logged automatically here.
 */
public final class AutomaticEventLogging {
    private AutomaticEventLogging() {
    }

    public static void start() {
    }
}

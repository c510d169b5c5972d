package com.facebook.appevents;

import events.EventCollection;

/**
 * The app event queue: a the events waiting, c the scheduled flush, if any.
 */
public final class EventQueue {
    public static volatile EventCollection a = new EventCollection();
    public static volatile Object c;

    private EventQueue() {
    }

    /**
     * Flushes the queue for the given reason. With no event endpoint to send to, the events stay
     * queued until they are saved.
     */
    public static void a(int reason) {
        c = null;
    }
}

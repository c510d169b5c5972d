/*
 * Static holders of the waiting events and the scheduled flush; both are volatile, so a new value
 * written by one thread is seen by the others.
 */
package com.facebook.appevents;

import events.EventCollection;

/**
 * The app event queue: events waiting, and the scheduled flush, if any.
 */
public final class EventQueue {
    public static volatile EventCollection events = new EventCollection();
    public static volatile Object scheduledFlush;

    private EventQueue() {
    }

    /**
     * Flushes the queue for the given reason. With no event endpoint to send to, the events stay
     * queued until they are saved.
     */
    public static void flush(int reason) {
        scheduledFlush = null;
    }
}

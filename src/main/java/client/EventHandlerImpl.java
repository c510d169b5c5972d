/*
 * An event handler whose kind is fixed at construction and whose served interface can be set
 * afterwards.
 */
package client;

import search.EventHandler;

/**
 * Serves incoming calls of kind 2 (registrar) for the interface it holds.
 */
public final class EventHandlerImpl implements EventHandler {
    public final int kind;
    public Object iface;

    public EventHandlerImpl(int kind) {
        this.kind = kind;
    }
}

/*
 * Request processor that holds a kind fixed at construction and a service set later through the
 * public field.
 */
package app.discovery.client;

import app.discovery.rpc.RequestProcessor;

/**
 * Serves incoming calls of kind 1 (service discovery) for the service it holds.
 */
public final class CallbackHandlerImpl implements RequestProcessor {
    public final int kind;
    public Object service;

    public CallbackHandlerImpl(int kind) {
        this.kind = kind;
    }
}

/*
 * A ServiceHandler whose start only sets a volatile flag, so other threads see running become
 * true.
 */
package adapter;

import service.ServiceHandler;

/**
 * The platform controller's callback handler; starting it marks it running.
 */
public final class CallbackHandler implements ServiceHandler {
    public volatile boolean running;

    @Override
    public void start() {
        running = true;
    }
}

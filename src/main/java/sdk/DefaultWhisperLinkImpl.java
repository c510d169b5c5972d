/*
 * Stores the start arguments in the inherited config field and tracks a running flag that start
 * sets and stop clears. volatile makes the flag's latest value visible to other threads that read
 * it.
 */
package sdk;

import core.SdkImpl;

/**
 * The default platform core, built from its start arguments; it keeps them as its config and
 * runs while started.
 */
public final class DefaultWhisperLinkImpl extends SdkImpl {
    public static int initToken;

    public volatile boolean running;

    public DefaultWhisperLinkImpl(SdkInitArgs args) {
        this.config = args;
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }
}

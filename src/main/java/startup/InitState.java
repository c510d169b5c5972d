/*
 * The flag starts false and is atomic, so callers can use compareAndSet to let just one thread go
 * on to call initialize.
 */
package startup;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether the SDK's one-time startup ran; initialize is its startup step.
 */
public final class InitState {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    private InitState() {
    }

    /**
     * Nothing beyond the flag needs setting up here.
     */
    public static void initialize() {
    }
}

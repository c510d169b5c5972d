/*
 * Keeps requests in a plain ArrayList; restart iterates a copy, so a request may change the list
 * while it runs.
 */
package strategy;

import java.util.ArrayList;

/**
 * Tracks requests; restart runs each of them again, for example once the network is back.
 */
public final class LatchedStrategy {
    public final ArrayList<Runnable> requests = new ArrayList<>();

    public void restart() {
        for (Runnable request : new ArrayList<>(this.requests)) {
            request.run();
        }
    }
}

/*
 * A process-wide single registry holding explorers in a concurrent map keyed by id.
 */
package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The discovery explorers by id.
 */
public final class ExplorerRegistry {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final ExplorerRegistry INSTANCE = new ExplorerRegistry();

    /**
     * ConcurrentHashMap rejects null keys and values.
     */
    public final Map explorers = new ConcurrentHashMap();

    public static ExplorerRegistry getInstance() {
        return INSTANCE;
    }
}

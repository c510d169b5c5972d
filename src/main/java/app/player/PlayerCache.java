/*
 * A shared map of players by key; it is concurrent and rejects null keys or values.
 */
package app.player;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The players in use, by key.
 */
public final class PlayerCache {
    public static final Map players = new ConcurrentHashMap();

    private PlayerCache() {
    }
}

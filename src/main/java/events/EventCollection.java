/*
 * Keeps pending app events per TokenAppIdPair, each key owning an Events list that readers find
 * with get and drain with takeEvents.
 */
package events;

import com.facebook.appevents.TokenAppIdPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * App events waiting to be sent, grouped by app id and token.
 */
public final class EventCollection {
    public final HashMap<TokenAppIdPair, Events> events = new HashMap<>();

    /**
     * Returns the map's own key view rather than a snapshot, so it reflects later changes to
     * events.
     */
    public synchronized Set<TokenAppIdPair> keys() {
        return events.keySet();
    }

    public synchronized Events get(TokenAppIdPair key) {
        return events.get(key);
    }

    /**
     * The events of one app id and token.
     */
    public static final class Events {
        public final List events = new ArrayList();

        /**
         * The events so far, leaving none behind.
         */
        public synchronized List takeEvents() {
            List taken = new ArrayList(events);
            events.clear();
            return taken;
        }
    }
}

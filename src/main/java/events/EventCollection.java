package events;

import com.facebook.appevents.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * App events waiting to be sent, grouped by app id and token.
 */
public final class EventCollection {
    public final HashMap<b_2, Events> events = new HashMap<>();

    public synchronized Set<b_2> keys() {
        return events.keySet();
    }

    public synchronized Events get(b_2 key) {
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

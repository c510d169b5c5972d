/*
 * One class with many roles: kind decides how b and c are read, and each constructor fills the
 * fields that its role uses. In the listener registry, addListener and removeListener keep b's map
 * free of empty lists. Removing a key's last listener also drops that key's results from c.
 */
package androidx.localbroadcastmanager.content;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holder with several roles chosen by kind. Kind 12 holds a connection's listener (c) and its
 * device (b). Kind 20 holds a context (b) and a listener (c). Kind 29 is a listener registry: b
 * maps each key to its listeners and c maps it to the last results sent.
 */
public final class PairHolder {
    public final int kind;
    public Object b;
    public Object c;
    public boolean flag;

    /**
     * This constructor leaves b and c null; the registry methods cast b and c to maps, so both
     * must be set before those methods are called.
     */
    public PairHolder(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    public PairHolder(int kind, Context context, Object listener) {
        this.kind = kind;
        this.b = context;
        this.c = listener;
    }

    public PairHolder(Object listener, int kind, Object device, boolean flag) {
        this.kind = kind;
        this.c = listener;
        this.b = device;
        this.flag = flag;
    }

    /**
     * Hears that the consent form was dismissed (see app.ads.ConsentDismissListener); available
     * tells whether a form can still be shown, and is kept in flag.
     */
    public void h(boolean available) {
        this.flag = available;
    }

    /**
     * Adds a listener under a key (kind 29).
     */
    public void addListener(Object key, Object listener) {
        Map map = (Map) b;
        List listeners = (List) map.get(key);
        if (listeners == null) {
            // CopyOnWriteArrayList lets a key's listeners be iterated while others are added or
            // removed.
            listeners = new CopyOnWriteArrayList();
            map.put(key, listeners);
        }
        // Duplicates are not checked, so adding the same listener twice stores it twice.
        listeners.add(listener);
    }

    /**
     * Removes a listener from a key, and the key once it has none left (kind 29).
     */
    public void removeListener(Object key, Object listener) {
        Map map = (Map) b;
        List listeners = (List) map.get(key);
        if (listeners != null) {
            // List.remove drops only the first matching entry.
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                // Once the key is dropped, the next addListener for it starts a fresh list.
                map.remove(key);
                ((Map) c).remove(key);
            }
        }
    }
}

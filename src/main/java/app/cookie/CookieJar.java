/*
 * Builds a name-to-value map from the request's cookie header and iterates over the cookie names;
 * a separate pending list is checked by consumeFirst.
 */
package app.cookie;

import app.common.Guard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CookieJar implements Iterable<String> {
    public final HashMap<String, String> cookies = new HashMap<>();
    public final ArrayList<Object> pending = new ArrayList<>();

    public CookieJar(Map<?, ?> requestHeaders) {
        String cookieHeader = (String) requestHeaders.get("cookie");
        if (cookieHeader != null) {
            String[] pairs = cookieHeader.split(";");
            for (String pair : pairs) {
                // Only pairs that split into exactly two parts are kept: for "a=1; b=2=3; c=" only
                // a is stored, because b splits into three parts and c's trailing empty part is
                // dropped; a repeated name keeps its last value.
                String[] parts = pair.trim().split("=");
                if (parts.length == 2) {
                    cookies.put(parts[0], parts[1]);
                }
            }
        }
    }

    public final void consumeFirst() {
        Iterator<Object> it = pending.iterator();
        if (it.hasNext()) {
            Guard.require(it.next());
            throw null;
        }
    }

    @Override
    public final Iterator<String> iterator() {
        return cookies.keySet().iterator();
    }
}

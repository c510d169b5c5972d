/*
 * Wraps a copy of a client's parameter map as a search filter and reads its known keys. The two
 * flags are fixed once in the constructor, while the service id and the transports are read from
 * the copy on each call. parseChannels turns any comma-separated value into a list. Equality and
 * hashing go by the copied map alone.
 */
package app.discovery.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A service filter built from a client's parameter map: the service id, the requested channels
 * and transports, and whether only devices of the same account (or the cloud) may match.
 * Filters with equal parameters are equal.
 */
public final class SearchRequest {
    /**
     * Channels on which devices of any account are found.
     */
    public static final List ALL_ACCOUNT_CHANNELS = Arrays.asList("inet", "bt");

    public final Map params;
    public final Boolean cloudSearch;
    public final boolean sameAccountOnly;

    public SearchRequest(HashMap params) {
        // Copied so that later changes to the caller's map cannot change this filter's equality or
        // hash while it sits in a set or map.
        this.params = new HashMap(params);
        // Only a case-insensitive "true" sets a flag; a missing key, "yes" or "1" gives false. The
        // casts throw ClassCastException if the value is not a String.
        this.cloudSearch = Boolean.valueOf("true".equalsIgnoreCase((String) params.get("CloudSearch")));
        this.sameAccountOnly = "true".equalsIgnoreCase((String) params.get("SameAccount"));
    }

    public String getServiceId() {
        return (String) params.get("ServiceIdentifier");
    }

    /**
     * The comma-separated "Transports" parameter; empty when absent.
     */
    public List getTransports() {
        return parseChannels((String) params.get("Transports"));
    }

    /**
     * A new mutable list of the comma-separated names; empty for a null or empty value.
     */
    public static List parseChannels(String value) {
        ArrayList channels = new ArrayList();
        if (value != null) {
            // Example: " inet, ,bt " splits into " inet", " " and "bt ", and yields [inet, bt];
            // pieces left blank after trimming are dropped.
            for (String part : value.split(",")) {
                String channel = part.trim();
                if (channel.length() > 0) {
                    channels.add(channel);
                }
            }
        }
        return channels;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchRequest && params.equals(((SearchRequest) o).params);
    }

    @Override
    public int hashCode() {
        return params.hashCode();
    }

    @Override
    public String toString() {
        return "SearchRequest" + params;
    }
}

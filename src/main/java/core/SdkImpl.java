/*
 * Base of a core whose features and channels live in two raw HashMaps, keyed by feature class and
 * by channel id. Both maps are public, so any code may fill them. Subclasses supply start and
 * stop, and onNetworkChanged keeps only the latest state it was given.
 */
package core;

import channel.Channel;

import java.util.HashMap;
import java.util.Map;

/**
 * A running platform core: its configuration, its start and stop, the features it offers by
 * class, and its channels by id.
 */
public abstract class SdkImpl {
    public Object config;
    public final Map features = new HashMap();
    public final Map channels = new HashMap();

    public abstract void start() throws Exception;

    public abstract void stop();

    /**
     * The network state the core last heard of.
     */
    public app.discovery.util.NetworkState networkState;

    public void onNetworkChanged(app.discovery.util.NetworkState state) {
        this.networkState = state;
    }

    /**
     * Presence is decided by the exact Class key, so a subclass or interface of a stored key does
     * not match.
     */
    public boolean hasFeature(Class feature) {
        return features.containsKey(feature);
    }

    /**
     * Returns null both for a missing feature and for one stored with a null value; hasFeature
     * tells the two apart.
     */
    public Object getFeature(Class feature) {
        return features.get(feature);
    }

    /**
     * The channel with the given id; the owner argument is not used to pick it.
     */
    public Channel getChannel(Object owner, String channelId) {
        // An unknown id yields null; a stored value that is not a Channel makes the cast throw
        // ClassCastException.
        return (Channel) channels.get(channelId);
    }
}

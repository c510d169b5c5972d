/*
 * Holds one preload's video model; the static map tracks the running tasks across threads.
 */
package app.preload;

import com.bykv.vk.openvk.rk.rk.rk.aAs.CachedVideoModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A video being preloaded; tasks holds those running, by key.
 */
public final class PreloadTask {
    public static final Map tasks = new ConcurrentHashMap();

    public CachedVideoModel model;
}

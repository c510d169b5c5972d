package app.preload;

import com.bykv.vk.openvk.rk.rk.rk.aAs.a_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A video being preloaded; tasks holds those running, by key.
 */
public final class PreloadTask {
    public static final Map tasks = new ConcurrentHashMap();

    public a_2 model;
}

package app.player;

import com.bykv.vk.openvk.rk.rk.rk.aAs.a_2;

/**
 * A player playing a cached video.
 */
public final class CachedPlayer {
    public a_2 model;
}

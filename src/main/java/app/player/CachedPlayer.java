/*
 * Holds the cached video model that a player plays.
 */
package app.player;

import com.bykv.vk.openvk.rk.rk.rk.aAs.CachedVideoModel;

/**
 * A player playing a cached video.
 */
public final class CachedPlayer {
    public CachedVideoModel model;
}

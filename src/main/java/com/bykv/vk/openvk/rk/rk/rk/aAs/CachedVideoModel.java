/*
 * A mutable cache entry with public fields; rQf and lgt return dir and key, which are null until
 * set.
 */
package com.bykv.vk.openvk.rk.rk.rk.aAs;

/**
 * A cached video's model: rQf is its cache directory, lgt its file key.
 */
public class CachedVideoModel {
    public String dir;
    public String key;

    public String rQf() {
        return dir;
    }

    public String lgt() {
        return key;
    }
}

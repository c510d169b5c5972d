/*
 * getGateKeeperForKey returns defaultValue for every name and app id, so each caller chooses its
 * switch's answer.
 */
package com.facebook.internal;

/**
 * Gatekeeper switches. No gatekeeper server is asked here, so each switch has its default.
 */
public final class GateKeepers {
    private GateKeepers() {
    }

    public static boolean getGateKeeperForKey(String name, String appId, boolean defaultValue) {
        return defaultValue;
    }
}

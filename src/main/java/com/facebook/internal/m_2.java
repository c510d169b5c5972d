package com.facebook.internal;

/**
 * Gatekeeper switches. No gatekeeper server is asked here, so each switch has its default.
 */
public final class m_2 {
    private m_2() {
    }

    public static boolean b(String name, String appId, boolean defaultValue) {
        return defaultValue;
    }
}

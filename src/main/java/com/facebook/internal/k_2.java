package com.facebook.internal;

/**
 * Told whether a feature is enabled, once its state is known.
 */
public interface k_2 {
    void r(boolean enabled);
}

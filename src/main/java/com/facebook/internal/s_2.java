package com.facebook.internal;

/**
 * Told when the fetched settings are ready.
 */
public interface s_2 {
    void a(boolean ready);
}

/*
 * A one-method callback interface whose implementations receive a single boolean.
 */
package com.facebook.internal;

/**
 * Told when the fetched settings are ready.
 */
public interface SettingsCallback {
    void a(boolean ready);
}

package com.facebook.internal;

/**
 * An app's fetched settings: j the user-data detection rules, as JSON text.
 */
public final class n_2 {
    public String j;
}

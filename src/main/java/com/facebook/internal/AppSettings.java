/*
 * A mutable holder of one field, which is null until a caller fills it.
 */
package com.facebook.internal;

/**
 * An app's fetched settings: j the user-data detection rules, as JSON text.
 */
public final class AppSettings {
    public String j;
}

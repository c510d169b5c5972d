/*
 * A plain holder whose single map starts empty and is filled by callers.
 */
package com.facebook.appevents;

import java.util.HashMap;

/**
 * Saved app events: a maps each token and app id pair to its event list.
 */
public final class SavedEvents {
    public final HashMap a = new HashMap();
}

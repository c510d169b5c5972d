/*
 * Keeps hashed user data in memory, filled once per process from the JSON object that
 * UserDataSaveTask stores under KEY. load is synchronized and checks loaded first, so concurrent
 * callers parse at most once.
 */
package com.facebook.appevents;

import android.content.Context;
import android.preference.PreferenceManager;

import com.facebook.FacebookSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hashed user data found in the app's text fields: data maps a data key ("em", "ph", ...) to its
 * comma-separated hashes, loaded says whether data was loaded from the stored copy.
 */
public final class HashedUserData {
    /**
     * Key of the stored copy in the default shared preferences.
     */
    public static final String KEY = "com.facebook.appevents.UserDataStore.internalUserData";
    public static final AtomicBoolean loaded = new AtomicBoolean(false);
    public static final ConcurrentHashMap data = new ConcurrentHashMap();

    private HashedUserData() {
    }

    /**
     * Loads the stored copy into data once.
     */
    public static synchronized void load() {
        if (loaded.get()) {
            return;
        }
        Context context = FacebookSdk.getApplicationContext();
        // A missing entry gives the default empty string, so parsing is skipped, yet loaded is
        // still set.
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, "");
        if (!stored.isEmpty()) {
            try {
                JSONObject json = new JSONObject(stored);
                Iterator keys = json.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // getString turns non-string values into text, and stored keys overwrite any
                    // already in data.
                    data.put(key, json.getString(key));
                }
            } catch (JSONException e) {
                // A broken copy is dropped.
            }
        }
        // Set even after a parse failure, so a broken copy is never retried; keys read before the
        // failure stay.
        loaded.set(true);
    }
}

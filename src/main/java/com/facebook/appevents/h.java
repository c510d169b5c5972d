package com.facebook.appevents;

import android.preference.PreferenceManager;

import com.facebook.FacebookSdk;

/**
 * Stores the serialized hashed user data as the copy that s_2.a loads.
 */
public final class h implements Runnable {
    public final String serialized;

    public h(String serialized) {
        this.serialized = serialized;
    }

    @Override
    public void run() {
        PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext()).edit()
                .putString(s_2.KEY, this.serialized).apply();
    }
}

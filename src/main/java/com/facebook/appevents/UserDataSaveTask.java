/*
 * A Runnable that writes one serialized string under HashedUserData.KEY, replacing the earlier
 * copy; apply commits in memory at once and writes to disk in the background.
 */
package com.facebook.appevents;

import android.preference.PreferenceManager;

import com.facebook.FacebookSdk;

/**
 * Stores the serialized hashed user data as the copy that HashedUserData.load loads.
 */
public final class UserDataSaveTask implements Runnable {
    public final String serialized;

    public UserDataSaveTask(String serialized) {
        this.serialized = serialized;
    }

    @Override
    public void run() {
        PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext()).edit()
                .putString(HashedUserData.KEY, this.serialized).apply();
    }
}

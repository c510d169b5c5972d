/*
 * Stand-in for Google Play services' ProviderInstaller, which is not served: the platform's own
 * security provider is used as it is, so installing always succeeds at once.
 */
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;

public final class ProviderInstaller {
    private ProviderInstaller() {
    }

    public static void installIfNeededAsync(Context context, ProviderInstallListener listener) {
        // Succeeds before returning, where the real call answers later and can fail.
        listener.onProviderInstalled();
    }

    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }
}

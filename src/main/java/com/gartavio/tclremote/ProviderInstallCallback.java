/*
 * Listens for the result of a security provider install and does nothing on success or on failure,
 * whatever the recovery intent.
 */
package com.gartavio.tclremote;

import android.content.Intent;

import com.google.android.gms.security.ProviderInstaller;

public final class ProviderInstallCallback implements ProviderInstaller.ProviderInstallListener {
    @Override
    public final void onProviderInstalled() {

    }

    @Override
    public final void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {

    }
}

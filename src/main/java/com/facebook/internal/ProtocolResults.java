/*
 * Holds the shared settings-listener list and fetch flag, and passes result-intent building to
 * NativeProtocol unchanged.
 */
package com.facebook.internal;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookException;

/**
 * Builds the result intents of Facebook protocol requests.
 */
public final class ProtocolResults {
    /**
     * The listeners waiting for the fetched settings, and whether a fetch is under way.
     */
    public static final java.util.ArrayList settingsListeners = new java.util.ArrayList();
    /**
     * Starts false, meaning no fetch is under way.
     */
    public static final java.util.concurrent.atomic.AtomicBoolean fetchingSettings = new java.util.concurrent.atomic.AtomicBoolean(false);

    private ProtocolResults() {
    }

    /**
     * The result intent answering request: results on success, or error.
     */
    public static Intent createProtocolResultIntent(Intent request, Bundle results, FacebookException error) {
        // request, results and error pass through as given; NativeProtocol decides whether the
        // intent carries results or error.
        return NativeProtocol.createProtocolResultIntent(request, results, error);
    }
}

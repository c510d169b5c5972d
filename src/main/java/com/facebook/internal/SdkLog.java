package com.facebook.internal;

import java.util.HashMap;

/**
 * The SDK's log: b maps strings that must not appear in log lines to their replacements.
 */
public final class SdkLog {
    public static final HashMap b = new HashMap();

    private SdkLog() {
    }
}

/*
 * A single static map, empty at load; the private constructor keeps other code from making
 * instances.
 */
package com.facebook.internal;

import java.util.HashMap;

/**
 * The SDK's log: stringsToReplace maps strings that must not appear in log lines to their
 * replacements.
 */
public final class SdkLog {
    public static final HashMap stringsToReplace = new HashMap();

    private SdkLog() {
    }
}

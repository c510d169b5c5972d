/*
 * Plain static fields shared by the whole process; the three references stay null until something
 * assigns them, and loggingBehaviors starts empty.
 */
package com.facebook;

import android.content.Context;

import java.util.HashSet;

/**
 * The Facebook SDK's shared settings: the set of enabled logging behaviors, the application
 * context, the application id and the application name.
 */
public final class SdkSettings {
    public static final HashSet loggingBehaviors = new HashSet();
    public static Context applicationContext;
    public static String applicationId;
    public static String applicationName;

    private SdkSettings() {
    }
}

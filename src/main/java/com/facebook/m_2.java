package com.facebook;

import android.content.Context;

import java.util.HashSet;

/**
 * The Facebook SDK's shared settings: a_5 is the set of enabled logging behaviors, h the
 * application context, c the application id and d the application name.
 */
public final class m_2 {
    public static final HashSet a_5 = new HashSet();
    public static Context h;
    public static String c;
    public static String d;

    private m_2() {
    }

    /**
     * The executor the SDK runs its background work on.
     */
    public static java.util.concurrent.Executor a() {
        return android.os.AsyncTask.THREAD_POOL_EXECUTOR;
    }
}

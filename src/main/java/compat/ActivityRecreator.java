/*
 * Looks up the hidden performStopActivity overloads on android.app.ActivityThread once, when the
 * class initializes. Either field can be null, so a caller must check a field before invoking it.
 */
package compat;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * The hidden ActivityThread methods that stop an activity being recreated, found by reflection;
 * each is null where the platform lacks it.
 */
public final class ActivityRecreator {
    /** performStopActivity(IBinder token, boolean saveState, String reason). */
    public static final Method performStopWithReason = find(IBinder.class, boolean.class, String.class);
    /** performStopActivity(IBinder token, boolean saveState). */
    public static final Method performStop = find(IBinder.class, boolean.class);

    private ActivityRecreator() {
    }

    /**
     * Any failure is caught as Throwable and turned into null, so class initialization never fails
     * on a platform that lacks the method. The failure may be a missing class, a missing overload
     * or refused access.
     */
    private static Method find(Class<?>... parameterTypes) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameterTypes);
            // Lets invoke reach the method even where it is not public.
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}

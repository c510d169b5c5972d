/*
 * Static string helpers: getMessage looks the id up through the given context, and createTask
 * returns a task built with Tasks.forResult.
 */
package app.util;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Reads the app's string resources.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static String getMessage(Context context, int resId) {
        return context.getString(resId);
    }

    /** A task that completes with the value read for the resource resId. */
    public static Task<String> createTask(Context context, int resId, String value) {
        // The task is already complete and successful, holding value, so listeners added to it do
        // not wait.
        return Tasks.forResult(value);
    }
}

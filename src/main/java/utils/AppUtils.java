package utils;

import com.facebook.internal.Validate;

/**
 * Checks made before the app's Facebook settings are read.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * Throws when the Facebook SDK has not been initialized.
     */
    public static void checkInitialized() {
        Validate.sdkInitialized();
    }
}

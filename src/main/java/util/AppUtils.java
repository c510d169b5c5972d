package util;

import com.facebook.FacebookSdkNotInitializedException;
import com.facebook.SdkSettings;

/**
 * Checks shared by the Facebook SDK code.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * Throws unless the SDK's application context has been set.
     */
    public static void ensureReady() {
        if (SdkSettings.applicationContext == null) {
            throw new FacebookSdkNotInitializedException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
    }
}

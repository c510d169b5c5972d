package util;

import com.facebook.FacebookSdkNotInitializedException;
import com.facebook.m_2;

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
        if (m_2.h == null) {
            throw new FacebookSdkNotInitializedException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
    }
}

package util;

import com.facebook.internal.Validate;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import java.lang.reflect.InvocationHandler;

/**
 * Checks the Facebook SDK is set up, and turns WebView provider handlers into the interfaces they
 * implement.
 */
public final class Helpers {
    private Helpers() {
    }

    /**
     * Throws when the Facebook SDK has not been initialized.
     */
    public static void ensureSdkInitialized() {
        Validate.sdkInitialized();
    }

    /**
     * A proxy of type that forwards its calls to handler.
     */
    public static <T> T createProxy(Class<T> type, InvocationHandler handler) {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(type, handler);
    }
}

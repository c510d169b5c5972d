package checks;

/**
 * The same check as app.util.AppUtils, under the name the platform tasks use.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static void checkSdkInitialized() {
        app.util.AppUtils.checkSdkInitialized();
    }
}

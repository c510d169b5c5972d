package compat;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.inmobi.media.R6;

/**
 * Static one-line wrappers around newer platform APIs: a package lookup using PackageInfoFlags, a
 * typed parcelable extra read, and back-callback registration. Each method names these newer
 * classes directly, so callers must run them only on API levels that provide them.
 */
public abstract class PlatformApi {
    /**
     * Looks up the system package named "android" and passes on NameNotFoundException from
     * PackageManager.
     */
    public static PackageInfo getAndroidPackageInfo(PackageManager packageManager, PackageManager.PackageInfoFlags packageInfoFlags) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo("android", packageInfoFlags);
    }

    public static PackageManager.PackageInfoFlags emptyPackageInfoFlags() {
        // A flags value of 0 asks for no optional package details.
        return PackageManager.PackageInfoFlags.of(0L);
    }

    public static OnBackInvokedCallback toBackInvokedCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    public static Object getTelemetryControlInfo(Intent intent) {
        // Returns null when the intent has no extra under this key.
        return intent.getParcelableExtra("lpTelemetryControlInfo", R6.class);
    }

    public static void registerDefaultCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback onBackInvokedCallback) {
        // Registers at default priority, below callbacks registered at overlay priority.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, onBackInvokedCallback);
    }

    public static void registerPriorityCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, androidx.activity.OnBackInvokedRunnable callback) {
        // PRIORITY_OVERLAY lets this callback receive back events before any callback registered
        // at default priority.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}

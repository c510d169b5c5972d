/*
 * Wraps an activity so that permission requests can be made for it through ActivityCompat.
 */
package app.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** Asks Android for runtime permissions on behalf of an activity. */
public final class PermissionHelper {
    public final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Same as the constructor; each call makes a new helper.
     */
    public static PermissionHelper forActivity(Activity activity) {
        return new PermissionHelper(activity);
    }

    /** The answer comes to the activity's onRequestPermissionsResult with requestCode. */
    public void requestPermissions(int requestCode, String... permissions) {
        // The request is only sent here; nothing waits for the answer.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}

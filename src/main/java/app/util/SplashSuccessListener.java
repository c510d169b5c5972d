/*
 * A completion listener for a Play Services string task that only logs, under the tag
 * SplashActivity, either the result or the failure with its exception.
 */
package app.util;

import android.util.Log;

import com.gartavio.tclremote.SplashActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Logs the outcome of the splash screen's resource task.
 */
public final class SplashSuccessListener implements OnCompleteListener<String> {
    public final SplashActivity activity;

    public SplashSuccessListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<String> task) {
        // getResult is reached only on success, where it returns without throwing.
        if (task.isSuccessful()) {
            Log.d("SplashActivity", "loaded " + task.getResult());
        } else {
            Log.w("SplashActivity", "load failed", task.getException());
        }
    }
}

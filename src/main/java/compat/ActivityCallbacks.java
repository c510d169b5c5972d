/*
 * Every lifecycle callback is empty, so registering this object does nothing on its own. Its only
 * state is recreatingToken, which is null until some other code assigns it.
 */
package compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the activity being recreated; recreatingToken is the token of its record while that
 * happens (see TaskRunnable kinds 2 and 3).
 */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object recreatingToken;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

/*
 * A constraint tracker whose state comes from system broadcasts. startTracking registers one
 * ProxyReceiver for the subclass's IntentFilter on the application context, and stopTracking
 * unregisters that same receiver. The receiver passes each non-null intent to onBroadcastReceived,
 * where the subclass reads it.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.work.Logger;

import executor.TaskExecutor;

public abstract class BroadcastReceiverConstraintTracker extends ConstraintTracker {
    public static final String TAG = Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr");
    /**
     * Kind 0 makes the receiver call back into this tracker. Register and unregister must use this
     * one instance.
     */
    public final ProxyReceiver receiver = new ProxyReceiver(this, 0);

    public BroadcastReceiverConstraintTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    public abstract IntentFilter getIntentFilter();

    public abstract void onBroadcastReceived(Intent intent);

    @Override
    public final void startTracking() {
        Logger.get().debug(TAG, getClass().getSimpleName() + ": registering receiver", new Throwable[0]);
        this.appContext.registerReceiver(this.receiver, getIntentFilter());
    }

    @Override
    public final void stopTracking() {
        Logger.get().debug(TAG, getClass().getSimpleName() + ": unregistering receiver", new Throwable[0]);
        this.appContext.unregisterReceiver(this.receiver);
    }
}

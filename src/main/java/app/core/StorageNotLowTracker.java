/*
 * Reports a Boolean storage-not-low state. The first value comes from the sticky storage
 * broadcasts matched by its own filter. After that, storage OK and LOW broadcasts push true or
 * false through updateState.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import executor.TaskExecutor;

/**
 * Tracks whether the device's storage is not low.
 */
public final class StorageNotLowTracker extends BroadcastReceiverConstraintTracker {
    public StorageNotLowTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    public Object readState() {
        // Registering a null receiver with this filter returns the sticky storage intent that
        // matches it, if any.
        Intent intent = this.appContext.registerReceiver(null, getIntentFilter());
        // Any result other than a LOW intent, including none at all, counts as not low.
        return intent == null || !Intent.ACTION_DEVICE_STORAGE_LOW.equals(intent.getAction());
    }

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
        filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        return filter;
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        String action = intent.getAction();
        // Only OK and LOW change the state; other intents are ignored.
        if (Intent.ACTION_DEVICE_STORAGE_OK.equals(action)) {
            updateState(true);
        } else if (Intent.ACTION_DEVICE_STORAGE_LOW.equals(action)) {
            updateState(false);
        }
    }
}

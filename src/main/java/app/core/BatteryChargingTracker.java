/*
 * Reports a Boolean charging state. The first value comes from the sticky battery broadcast in
 * readState. After that, charging and discharging broadcasts push true or false through
 * updateState from the tracker base class.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import executor.TaskExecutor;

/**
 * Tracks whether the device is charging.
 */
public final class BatteryChargingTracker extends BroadcastReceiverConstraintTracker {
    public BatteryChargingTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    public Object readState() {
        // Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
        // without subscribing.
        Intent intent = this.appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            // With no sticky intent, the device counts as not charging.
            return false;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging as well; any other status, including a missing one
        // (-1), counts as not charging.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BatteryManager.ACTION_CHARGING);
        filter.addAction(BatteryManager.ACTION_DISCHARGING);
        return filter;
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        String action = intent.getAction();
        // Only these two actions change the state; any other intent is ignored.
        if (BatteryManager.ACTION_CHARGING.equals(action)) {
            updateState(true);
        } else if (BatteryManager.ACTION_DISCHARGING.equals(action)) {
            updateState(false);
        }
    }
}

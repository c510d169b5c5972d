/*
 * Reports a Boolean battery-not-low state. The first value is computed from the sticky battery
 * broadcast. After that, BATTERY_OKAY and BATTERY_LOW broadcasts push true or false through
 * updateState, with no threshold applied to them.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import executor.TaskExecutor;

/**
 * Tracks whether the battery is not low: charging, or above 15 percent.
 */
public final class BatteryNotLowTracker extends BroadcastReceiverConstraintTracker {
    public BatteryNotLowTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
    }

    @Override
    public Object readState() {
        Intent intent = this.appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            // With no sticky intent, the battery counts as low.
            return false;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Level divided by scale as a float: 30 of 100 gives 0.30, which is not low, while 15 of
        // 100 gives exactly 0.15, which is not above the limit and so counts as low. A missing
        // extra becomes -1.
        float level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / (float) intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // An unknown status counts as not low whatever the level; charging is not checked here.
        return status == BatteryManager.BATTERY_STATUS_UNKNOWN || level > 0.15f;
    }

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        return filter;
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        String action = intent.getAction();
        // Only OKAY and LOW change the state; other intents are ignored.
        if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
            updateState(true);
        } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
            updateState(false);
        }
    }
}

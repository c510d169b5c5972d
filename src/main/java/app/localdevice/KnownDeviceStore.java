/*
 * Device component that opens the knownDeviceData.db helper at version 1 and switches the helper's
 * static logging off. It then creates a refresh holder bound to this store. Afterwards the
 * constructor reads the device name, the model and the serial.
 */
package app.localdevice;

import android.content.Context;
import android.os.Build;

import app.discovery.client.Device;

import androidx.localbroadcastmanager.content.PairHolder;

import app.listeners.ScrollListener;

import app.database.KnownDeviceDbHelper;

import app.component.DeviceComponent;

public final class KnownDeviceStore implements DeviceComponent {

    public final KnownDeviceDbHelper database;
    public final PairHolder refreshTask;

    public KnownDeviceStore(Context context, Device device) {
        KnownDeviceDbHelper databaseVar = new KnownDeviceDbHelper(context,
                "knownDeviceData.db", null, 1);
        // logEnabled is static, so this turns logging off for every helper instance, not only this
        // one.
        KnownDeviceDbHelper.logEnabled = false;
        this.database = databaseVar;
        this.refreshTask = new PairHolder(20, context, new ScrollListener(this, 12));
        String str = device.info.name;
        String model = Build.MODEL;
        String deviceId = Build.SERIAL;
        // A null serial, or one of four characters or fewer, returns early before the last four
        // characters are taken.
        if (deviceId == null || deviceId.length() <= 4) {
            return;
        }

        deviceId.substring(deviceId.length() - 4);
    }
}

/*
 * Runnable whose work depends on kind. Kind 0 checks the device for a pending DialogTask, 1 sends
 * a text packet over a RemoteConnection, 2 and 3 update or unregister activity lifecycle
 * callbacks, and any other kind stops an activity through reflection. target and payload are plain
 * Objects cast per kind, so wrong types fail with a ClassCastException only at run time.
 */
package app.ads;

import android.app.AlertDialog;
import android.app.Application;
import android.util.Log;

import com.applovin.impl.ChannelCheckCallback;

import java.lang.reflect.Method;
import java.nio.Buffer;

import app.remote.pairing.RemoteConnection;
import compat.ActivityCallbacks;
import compat.ActivityRecreator;
import protocol.PacketBuffer;
import util.ConnectionUtils;

public final class TaskRunnable implements Runnable {
    public final Object payload;
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    public TaskRunnable(Object target, int kind, Object payload, boolean flag) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        Object payload = this.payload;
        switch (this.kind) {
            case 0:
                DeviceManager deviceManager = DeviceManager.getInstance(RokuManager.appContext);
                DialogTask task = (DialogTask) payload;
                // Hands the installing dialog, the task's ip and its callback to the device check.
                deviceManager.checkDevice(task.ip, new ChannelCheckCallback(this, task.ip, task.callback, (AlertDialog) obj, 6));
                return;
            case 1:
                RemoteConnection connection = (RemoteConnection) payload;
                String text = (String) obj;
                if (connection.socket == null || !connection.socket.isConnected()) {
                    // With no connected socket, this run only reconnects and the text is not
                    // written.
                    connection.reconnect();
                } else {
                    // Guards the shared packet buffer
                    if (PacketBuffer.lock.isHeldByCurrentThread()) {
                        PacketBuffer.lock.unlock();
                        throw new RuntimeException("Thread " + Thread.currentThread().toString() + " already building packet");
                    }
                    PacketBuffer.lock.lock();
                    ((Buffer) PacketBuffer.buffer).clear();
                    PacketBuffer.buffer.put((byte) 1);
                    PacketBuffer.buffer.put((byte) 18);
                    PacketBuffer.buffer.putShort(new Integer(0).shortValue());
                    PacketBuffer.buffer.put((byte) 3);
                    // For example, text "ok" writes 1, 18, a zero short, 3, flag 0, length 2, the
                    // two bytes and a zero int, 16 bytes in all; null text writes flag 1 with no
                    // length, 10 bytes.
                    if (text == null) {
                        PacketBuffer.buffer.put((byte) 1);
                    } else {
                        byte[] bytes = text.getBytes();
                        PacketBuffer.buffer.put((byte) 0);
                        PacketBuffer.buffer.putInt(bytes.length);
                        PacketBuffer.buffer.put(bytes);
                    }
                    PacketBuffer.buffer.putInt(0);
                    connection.writeBytes(ConnectionUtils.buildPacket());
                }
                return;
            case 2:
                ((ActivityCallbacks) obj).recreatingToken = payload;
                return;
            case 3:
                ((Application) obj).unregisterActivityLifecycleCallbacks((ActivityCallbacks) payload);
                return;
            default:
                try {
                    Method method = ActivityRecreator.performStopWithReason;
                    if (method != null) {
                        method.invoke(obj, payload, false, "AppCompat recreation");
                    } else {
                        ActivityRecreator.performStop.invoke(obj, payload, false);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Subclasses fail the exact-class check and are dropped without
                    // logging, while checked failures from invoke are logged.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable th) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th);
                }
        }
    }
}

/*
 * Returning true marks a kind-1 message as handled; other messages return false, so the Handler's
 * own handleMessage processes them.
 */
package tasks;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the PendingAction that a message of kind 1 carries.
 */
public final class MainCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1) {
            ((PendingAction) message.obj).perform();
            return true;
        }
        return false;
    }
}

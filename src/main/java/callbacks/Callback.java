/*
 * Receives three kinds of notification about a CachedVideoModel: an event code, an event code with
 * a message, and a state change.
 */
package callbacks;

import com.bykv.vk.openvk.rk.rk.rk.aAs.CachedVideoModel;

public interface Callback {
    void onEvent(CachedVideoModel model, int i);

    void onEventWithMessage(CachedVideoModel model, int i, String str);

    void onStateChanged(CachedVideoModel model, int i);
}

/*
 * Lets Callback implementers skip onStateChanged, which does nothing here.
 */
package callbacks;

import com.bykv.vk.openvk.rk.rk.rk.aAs.CachedVideoModel;

public abstract class BaseCallback implements Callback {
    @Override
    public void onStateChanged(CachedVideoModel model, int i) {
    }
}

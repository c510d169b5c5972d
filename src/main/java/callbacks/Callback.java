package callbacks;

import com.bykv.vk.openvk.rk.rk.rk.aAs.a_2;

/**
 * Classes that ignore state changes can extend BaseCallback instead of implementing all three
 * methods.
 */
public interface Callback {
    void onEvent(a_2 model, int i);

    void onEventWithMessage(a_2 model, int i, String str);

    void onStateChanged(a_2 model, int i);
}

/*
 * Item-action listener whose kind chooses what onAction does to target. Only kind 9 acts, and
 * every other kind returns without effect.
 */
package listeners;

import android.widget.Toast;

import app.ads.DeviceManager;
import app.ads.ItemState;
import app.media.RemoteSettings;
import app.remote.ui.AppListFragment;

/**
 * Listener whose kind picks its role on target. Kind 9 (target: an AppListFragment) launches the
 * tapped app on the TV.
 */
public final class ScrollListener implements ItemState {
    public final Object target;
    public final int kind;

    public ScrollListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAction(int position) {
        switch (kind) {
            case 9: {
                AppListFragment fragment = (AppListFragment) target;
                String ip = RemoteSettings.getInstance(fragment.getContext()).getDeviceIp();
                // Without a saved device IP the user sees a long toast and nothing is sent to the
                // TV.
                if (ip == null || ip.length() == 0) {
                    Toast.makeText(fragment.getContext(), "No Smart TV Device Connected", Toast.LENGTH_LONG).show();
                    return;
                }
                // position indexes the fragment's app list, and that app's id is what the TV is
                // asked to start.
                DeviceManager.getInstance(fragment.getContext()).startChannel(ip, fragment.apps.get(position).id);
                return;
            }
            default:
        }
    }
}

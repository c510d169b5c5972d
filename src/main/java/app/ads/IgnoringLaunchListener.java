/*
 * Launch listener that casts a successful result to MediaLaunchObject, which throws if it is
 * another type, and ignores errors.
 */
package app.ads;

import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;

public final class IgnoringLaunchListener implements MediaPlayer.LaunchListener {
    @Override
    public final void onSuccess(Object object) {
        MediaPlayer.MediaLaunchObject object2 = (MediaPlayer.MediaLaunchObject) object;
    }

    @Override
    public final void onError(ServiceCommandError error) {
    }
}

/*
 * Implements the platform listener for an activity with empty callbacks, so starting, connecting
 * and disconnecting cause no action; the constructor only stores the activity in a public field.
 */
package app.whisperlink.platform;

import com.amazon.whisperlink.services.android.DefaultAndroidWhisperPlayActivity;

public final class ActivityPlatformListener implements WhisperLinkPlatformListener {

    public final DefaultAndroidWhisperPlayActivity activity;

    public ActivityPlatformListener(DefaultAndroidWhisperPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onDisconnected() {
    }
}

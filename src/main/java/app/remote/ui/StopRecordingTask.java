/*
 * Ends an active voice session for the RemoteFragment held as the target of its
 * AppsRefreshRunnable; both modes clear the recording flag and then call stopVoice. stopVoice
 * changes a button background, so this must run on the main thread. The target must be a
 * RemoteFragment, or the cast throws.
 */
package app.remote.ui;

import app.media.AppsRefreshRunnable;

public final class StopRecordingTask implements Runnable {
    public final int mode;
    public final AppsRefreshRunnable owner;

    public StopRecordingTask(AppsRefreshRunnable owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                RemoteFragment remoteFragment = (RemoteFragment) this.owner.target;
                remoteFragment.recording = false;
                remoteFragment.stopVoice();
                return;
            }
            default: {
                RemoteFragment remoteFragment = (RemoteFragment) this.owner.target;
                remoteFragment.recording = false;
                remoteFragment.stopVoice();
                return;
            }
        }
    }
}

/*
 * Stand-in for Connect SDK, which is not served: a small working replacement written from the
 * app's calls. MediaPlayer is the capability of a TV service that can play a video or show a
 * photo from a URL.
 */
package com.connectsdk.service.capability;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.command.ServiceCommandError;

public interface MediaPlayer {
    String PLAY_VIDEO = "MediaPlayer.Play.Video";
    String DISPLAY_IMAGE = "MediaPlayer.Display.Image";

    /** Tells the TV to play the video at the media's URL. */
    void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener);

    /** Tells the TV to show the photo at the media's URL. */
    void displayImage(MediaInfo mediaInfo, LaunchListener listener);

    /** Hears whether the TV accepted the media; onSuccess gets a MediaLaunchObject. */
    interface LaunchListener {
        void onSuccess(Object object);

        void onError(ServiceCommandError error);
    }

    /** What a successful launch reports: the media that the TV was told to show. */
    final class MediaLaunchObject {
        public final MediaInfo mediaInfo;

        public MediaLaunchObject(MediaInfo mediaInfo) {
            this.mediaInfo = mediaInfo;
        }
    }
}

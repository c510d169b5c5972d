/*
 * Stand-in for Google Cast (Play services cast framework), which is not served: a plain
 * replacement that lets the app run. The Cast device it talks to is a stand-in too: a session
 * starts at once, and a media load fetches the media's URL as a receiver would and succeeds, on
 * the main thread, only when that answers 200 (CastRouteProvider finds the devices).
 */
package com.google.android.gms.cast;

public class MediaLoadRequestData {
    public MediaInfo mediaInfo;

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public static class Builder {
        private final MediaLoadRequestData data = new MediaLoadRequestData();

        public Builder setMediaInfo(MediaInfo mediaInfo) {
            data.mediaInfo = mediaInfo;
            return this;
        }

        public MediaLoadRequestData build() {
            return data;
        }
    }
}

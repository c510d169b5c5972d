/*
 * Stand-in for Google Cast (Play services cast framework), which is not served: a plain
 * replacement that lets the app run. The Cast device it talks to is a stand-in too: a session
 * starts at once, and a media load fetches the media's URL as a receiver would and succeeds, on
 * the main thread, only when that answers 200 (CastRouteProvider finds the devices).
 */
package com.google.android.gms.cast;

/** What to play: the content's url, stream type, content type and metadata. */
public class MediaInfo {
    public final String contentId;
    public int streamType;
    public String contentType;
    /**
     * Read as fields here, where the Cast SDK's MediaInfo offers getStreamType(), getContentType()
     * and getMetadata() instead.
     */
    public MediaMetadata metadata;

    MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public static class Builder {
        private final MediaInfo info;

        public Builder(String contentId) {
            info = new MediaInfo(contentId);
        }

        public Builder setStreamType(int streamType) {
            info.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            info.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            info.metadata = metadata;
            return this;
        }

        public MediaInfo build() {
            return info;
        }
    }
}

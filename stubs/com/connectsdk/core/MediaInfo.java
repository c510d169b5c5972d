/*
 * Stand-in for Connect SDK, which is not served: a small working replacement written from the
 * app's calls. MediaInfo is what the app asks a TV to show: a URL, its MIME type and a title.
 */
package com.connectsdk.core;

public final class MediaInfo {
    public final String url;
    public final String mimeType;
    public final String title;

    public MediaInfo(String url, String mimeType, String title) {
        this.url = url;
        this.mimeType = mimeType;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /** Collects the URL, the MIME type and an optional title. */
    public static final class Builder {
        public final String url;
        public final String mimeType;
        public String title;

        public Builder(String url, String mimeType) {
            this.url = url;
            this.mimeType = mimeType;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(url, mimeType, title);
        }
    }
}

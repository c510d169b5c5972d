/*
 * Builds a MediaControllerCompat for the given session token at construction and keeps it. The
 * controller field is final, so each instance holds exactly one controller.
 */
package android.support.v4.media.session;

import android.content.Context;

/**
 * The media controller used before API 29: controls the session that token names.
 */
public final class MediaControllerApi21 {
    public final MediaControllerCompat controller;

    public MediaControllerApi21(Context context, MediaSessionCompat.Token token) {
        this.controller = new MediaControllerCompat(context, token);
    }
}

package android.support.v4.media.session;

import android.content.Context;

/**
 * The media controller used before API 29: controls the session that token names.
 */
public final class f_2 {
    public final MediaControllerCompat controller;

    public f_2(Context context, MediaSessionCompat.Token token) {
        this.controller = new MediaControllerCompat(context, token);
    }
}

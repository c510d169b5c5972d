/*
 * Final holder of a platform ContentInfo; the reference is set once and never changed.
 */
package contentinfo;

import android.view.ContentInfo;

/**
 * Wraps the platform's ContentInfo.
 */
public final class PlatformContentInfo {
    public final ContentInfo info;

    public PlatformContentInfo(ContentInfo info) {
        this.info = info;
    }
}

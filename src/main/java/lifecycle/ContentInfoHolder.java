/*
 * Immutable holder for one built platform content info object.
 */
package lifecycle;

import contentinfo.PlatformContentInfo;

/**
 * Holds built content info.
 */
public final class ContentInfoHolder {
    public final PlatformContentInfo info;

    public ContentInfoHolder(PlatformContentInfo info) {
        this.info = info;
    }
}

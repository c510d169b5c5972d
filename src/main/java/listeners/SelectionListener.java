/*
 * Callback for a media item being selected or deselected.
 */
package listeners;

import media.MediaItem;

/**
 * Told when a file is picked or unpicked.
 */
public interface SelectionListener {
    void setSelected(boolean selected, MediaItem item);
}

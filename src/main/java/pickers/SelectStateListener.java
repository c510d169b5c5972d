/*
 * Receives the new checked state first, then the MediaItem it applies to.
 */
package pickers;

import media.MediaItem;

/**
 * Told when a file in a pick list is checked or unchecked.
 */
public interface SelectStateListener {
    void setSelected(boolean selected, MediaItem file);
}

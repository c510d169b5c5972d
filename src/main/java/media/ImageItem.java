/*
 * Extends MediaItem with one int orientation, stored as given with no range check.
 */
package media;

/**
 * An image file, with its rotation in degrees.
 */
public class ImageItem extends MediaItem {
    public int orientation;
}

/*
 * Adds a MIME type string to the MediaItem fields, stored unchecked.
 */
package media;

/**
 * A file picked by name, with its MIME type.
 */
public class VideoItem extends MediaItem {
    public String mimeType;
}

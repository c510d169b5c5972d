/*
 * Holds a media file's data in public mutable fields with no checks; ImageItem and VideoItem each
 * add one field.
 */
package media;

/**
 * A media file found on the phone.
 */
public class MediaItem {
    public long id;
    public String title;
    public String path;
    public long size;
    public String bucketId;
    public String bucketName;
    public long dateAdded;
    /** The file's name, and whether it is picked. */
    public String name;
    public boolean selected;
}

/*
 * Media item subtype adding a video length in milliseconds.
 */
package media;

/**
 * A video file from a media bucket, with its duration in milliseconds.
 */
public class BucketImageItem extends MediaItem {
    public long duration;
}

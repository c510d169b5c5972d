/*
 * Media item subtype adding an audio length in milliseconds.
 */
package media;

/**
 * An audio file, with its duration in milliseconds.
 */
public class AudioItem extends MediaItem {
    public long duration;
}

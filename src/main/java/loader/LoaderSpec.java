/*
 * Mutable request object whose fields a media loader reads to choose and filter files.
 */
package loader;

/**
 * What a media loader looks for: mediaType 0 images, 1 videos, 2 audio, 3 files whose name
 * matches filterPattern. The folders found go to callback, a LoaderCallback.
 */
public class LoaderSpec {
    public Object callback;
    public int mediaType;
    public String filterPattern;
}

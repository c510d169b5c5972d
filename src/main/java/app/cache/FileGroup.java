/*
 * Pairs a directory's file list with the count to keep.
 */
package app.cache;

import java.io.File;

/**
 * The files of one cache directory and how many it may keep.
 */
public final class FileGroup {
    public final File[] files;
    public final int limit;

    public FileGroup(File[] files, int limit) {
        // The array is stored as given, not copied.
        this.files = files;
        this.limit = limit;
    }
}

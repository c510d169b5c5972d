/*
 * Comparator for sorting files by last-modified time, in either direction chosen by kind.
 */
package app.compare;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last modification; kind 1 puts the newest first, any other kind the oldest.
 */
public final class FileComparator implements Comparator<File> {
    public final int kind;

    public FileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File a, File b) {
        // Long.compare avoids the overflow that subtracting timestamps could cause. A missing file
        // reports 0 and so sorts as oldest.
        int oldestFirst = Long.compare(a.lastModified(), b.lastModified());
        return kind == 1 ? -oldestFirst : oldestFirst;
    }
}

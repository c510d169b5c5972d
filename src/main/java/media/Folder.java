/*
 * Mutable folder record whose files list starts empty and is filled in place.
 */
package media;

import java.util.ArrayList;

/**
 * A folder of media files: its name, its path, and the files in it.
 */
public class Folder {
    public String name;
    public String path;
    public final ArrayList<Object> files = new ArrayList<>();
}

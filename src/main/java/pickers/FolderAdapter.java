/*
 * setFolders clears and refills the one folders list, so any holder of that list sees the new
 * contents.
 */
package pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder list's adapter: the folders it shows.
 */
public class FolderAdapter {
    public final ArrayList<Object> folders = new ArrayList<>();

    public void setFolders(List<?> list) {
        this.folders.clear();
        this.folders.addAll(list);
    }
}

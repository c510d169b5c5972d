/*
 * refresh swaps the contents of the one folders list in place, in the given order, so references
 * to that list stay current.
 */
package pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders a pick screen's folder list shows.
 */
public final class FolderListAdapter {
    public final ArrayList<Object> folders = new ArrayList<>();

    /**
     * Shows these folders instead of the ones before.
     */
    public void refresh(List<?> newFolders) {
        this.folders.clear();
        this.folders.addAll(newFolders);
    }
}

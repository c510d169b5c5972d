/*
 * Callback for the folder a user picks from the list.
 */
package listeners;

import media.Folder;

/**
 * Told when a folder is chosen from the folder list.
 */
public interface FolderListener {
    void onSelected(Folder folder);
}

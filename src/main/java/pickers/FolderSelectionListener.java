/*
 * One abstract method, so a lambda can take the chosen Folder.
 */
package pickers;

import media.Folder;

/**
 * Told when a folder is chosen from the folder list.
 */
public interface FolderSelectionListener {
    void onFolderSelected(Folder folder);
}

/*
 * Receives the new picked state first, then the BaseFile it applies to.
 */
package pickers;

import com.vincent.filepicker.filter.entity.BaseFile;

/**
 * Told when a file is picked or unpicked.
 */
public interface SelectionListener {
    void onSelectionChanged(boolean selected, BaseFile file);
}

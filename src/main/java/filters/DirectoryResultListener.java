/*
 * Receives, in one callback, the folders that a media scan found.
 */
package filters;

import java.util.ArrayList;

/**
 * Gets the folders of media files found on the phone.
 */
public interface DirectoryResultListener {
    void onPicked(ArrayList folders);
}

/*
 * Callback receiving the media groups a loader found.
 */
package loader;

import java.util.List;

import media.MediaGroup;

/**
 * Receives the media folders a loader found.
 */
public interface LoaderCallback {
    void onResult(List<MediaGroup> groups);
}

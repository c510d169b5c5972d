/*
 * MultiRoleHolder implements this by opening a FileInputStream on its File and returning that
 * stream's channel.
 */
package org.chromium.net;

import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Opens a channel on a file; each call opens a new one that the caller owns.
 */
public interface FileChannelSource {
    FileChannel open() throws IOException;
}

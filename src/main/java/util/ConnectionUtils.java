package util;

import java.io.File;
import java.util.Arrays;

import protocol.PacketBuffer;

/** Helpers: the legacy packet's ending, a file path's parent. */
public final class ConnectionUtils {

    /**
     * Ends the packet that this thread built in PacketBuffer: writes the payload's length into
     * the header, returns the packet's bytes and releases the lock.
     */
    public static byte[] buildPacket() {
        if (!PacketBuffer.lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("No packet being built on this thread");
        }
        try {
            int end = PacketBuffer.buffer.position();
            PacketBuffer.buffer.putShort(2, (short) (end - 4));
            return Arrays.copyOf(PacketBuffer.buffer.array(), end);
        } finally {
            PacketBuffer.lock.unlock();
        }
    }

    /** The path's parent directory, or null when it has none. */
    public static String parentPath(String path) {
        return new File(path).getParent();
    }
}

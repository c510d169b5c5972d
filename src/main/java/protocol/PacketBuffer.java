/*
 * Process-wide state for building legacy packets; a builder takes lock before clear() and leaves
 * it held for buildPacket to release, since all threads share one buffer.
 */
package protocol;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The legacy remote connection's packet builder: one shared buffer that a thread fills while it
 * holds lock. A packet is a version byte, a type byte, the payload's length (2 bytes, written by
 * util.ConnectionUtils.buildPacket, which also releases the lock), then the payload.
 */
public final class PacketBuffer {
    public static final ReentrantLock lock = new ReentrantLock();
    /**
     * Four header bytes plus 65535, the largest length two bytes can hold.
     */
    public static final ByteBuffer buffer = ByteBuffer.allocate(4 + 65535);
    /** Reset by each new connection. */
    public long counter;
}

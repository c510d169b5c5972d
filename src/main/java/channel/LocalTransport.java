package channel;

import transport.Transport;

/**
 * A transport inside this process, handed out unwrapped.
 */
public interface LocalTransport extends Transport {
}

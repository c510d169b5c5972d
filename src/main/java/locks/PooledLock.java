package locks;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock that is taken from a pool and returned to it.
 */
public final class PooledLock extends ReentrantLock {
}

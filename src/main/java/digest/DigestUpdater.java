/*
 * An implementation writes into the digest it is handed and returns nothing.
 */
package digest;

import java.security.MessageDigest;

/**
 * Adds an option's key bytes and value to a cache-key digest.
 */
public interface DigestUpdater {
    void update(byte[] keyBytes, Object value, MessageDigest digest);
}

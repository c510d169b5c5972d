/*
 * A single method that feeds an option's key bytes and value into a caller-supplied MessageDigest.
 */
package options;

import java.security.MessageDigest;

/**
 * Adds an option's key bytes and value to a cache-key digest.
 */
public interface DigestKeyUpdater {
    void updateDigest(byte[] keyBytes, Object value, MessageDigest digest);
}

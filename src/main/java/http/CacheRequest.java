/*
 * Lets a cache writer drop a partly written entry.
 */
package http;

/**
 * A response body being written to the cache; abort() abandons the entry.
 */
public interface CacheRequest {
    void abort();
}

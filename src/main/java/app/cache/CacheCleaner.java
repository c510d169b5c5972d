package app.cache;

/**
 * Something that trims a file cache.
 */
public interface CacheCleaner {
}

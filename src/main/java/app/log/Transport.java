package app.log;

/**
 * Hands out the logger of a name.
 */
public interface Transport {
    Logger getLogger(String name);
}

package app.io;

import java.io.Closeable;

/**
 * An open source of data that must be closed.
 */
public interface Connection extends Closeable {
}

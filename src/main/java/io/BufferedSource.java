package io;

/**
 * A buffered source of bytes.
 */
public interface BufferedSource extends Source {
}

package transport;

/**
 * A byte channel to a peer: calls are written to it and flushed, replies read back.
 */
public interface Transport {
    String getId();

    void open() throws Exception;

    void close();

    void flush() throws Exception;

    int read(byte[] buffer, int offset, int length) throws Exception;

    void write(byte[] buffer, int offset, int length) throws Exception;
}

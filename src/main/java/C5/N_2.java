package C5;

import java.io.Closeable;
import java.io.IOException;

/**
 * A source of bytes: read appends up to byteCount bytes to sink and returns how many, or -1 at
 * the end.
 */
public interface N_2 extends Closeable {
    long read(j_2 sink, long byteCount) throws IOException;

    P_2 timeout();

    @Override
    void close() throws IOException;
}

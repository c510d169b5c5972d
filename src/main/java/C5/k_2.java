package C5;

import java.io.Closeable;
import java.io.IOException;

/**
 * A buffered sink: bytes go into its buffer z(), and B() writes out what is buffered.
 */
public interface k_2 extends Closeable {
    j_2 z();

    k_2 B() throws IOException;

    @Override
    void close() throws IOException;
}

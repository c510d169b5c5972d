package C5;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A buffered sink writing to an output stream.
 */
public class G_2 implements k_2 {
    public final j_2 buffer = new j_2();
    public final OutputStream out;

    public G_2(OutputStream out) {
        this.out = out;
    }

    @Override
    public j_2 z() {
        return buffer;
    }

    @Override
    public k_2 B() throws IOException {
        out.write(buffer.a, 0, (int) buffer.b);
        buffer.clear();
        return this;
    }

    @Override
    public void close() throws IOException {
        B();
        out.close();
    }
}

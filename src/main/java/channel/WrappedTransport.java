/*
 * A transport decorator that sends each Transport call unchanged to the inner transport and
 * returns its result.
 */
package channel;

import transport.Transport;

/**
 * Wraps a channel's transport for a service connection. The other arguments are the
 * connection's options; this wrapper passes every call through to the inner transport.
 */
public final class WrappedTransport implements Transport {
    public final Transport inner;

    /**
     * Only inner is kept from the constructor's arguments.
     */
    public WrappedTransport(Transport inner, Object a, Object b, Object c, Object d, boolean e, Object f, Object g, boolean h, Object i, int j, Object k, Object l, Object m) {
        this.inner = inner;
    }

    @Override
    public String getId() {
        return inner.getId();
    }

    @Override
    public void open() throws Exception {
        // Exceptions from the inner transport's open, flush, read and write pass straight to the
        // caller.
        inner.open();
    }

    @Override
    public void close() {
        inner.close();
    }

    @Override
    public void flush() throws Exception {
        inner.flush();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws Exception {
        // read returns whatever count the inner transport gives, end-of-stream values included.
        return inner.read(buffer, offset, length);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws Exception {
        inner.write(buffer, offset, length);
    }
}

/*
 * A transport can extend this and override only the lifecycle calls it needs; getId and any other
 * Transport methods are left to subclasses.
 */
package app.registrar;

/**
 * Base of a transport that has nothing to search: the search, cache and record calls do nothing.
 */
public abstract class AbstractTransport implements Transport {
    @Override
    public void reset() {
    }

    @Override
    public void start() {
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}

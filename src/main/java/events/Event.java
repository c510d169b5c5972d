/*
 * Pairs a result code with its payload, both fixed at construction and read directly.
 */
package events;

/**
 * The outcome of a request: code 0 with its payload, or the failure code.
 */
public final class Event {
    public final int code;
    public final Object payload;

    public Event(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }
}

/*
 * Single-method callback that receives one value and returns nothing.
 */
package app.holder;

/**
 * Takes a value.
 */
public interface ValueConsumer {
    void accept(Object value);
}

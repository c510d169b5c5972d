/*
 * Single-method listener; implementations decide what a row tap does with its position.
 */
package app.ads;

/**
 * Hears a tap on a list row, by the row's adapter position (see RecyclerAdHolder).
 */
public interface ItemState {
    void onAction(int position);
}

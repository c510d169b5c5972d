/*
 * Supplies, as a float, the y position a chart centers on.
 */
package charts;

/**
 * Gives the y position a chart draws around.
 */
public interface ValueProvider {
    float getCenterY();
}

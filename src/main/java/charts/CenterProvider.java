/*
 * Supplies the vertical center of a chart's content as a float.
 */
package charts;

/**
 * Gives the vertical center of a chart's content.
 */
public interface CenterProvider {
    float getCenterY();
}

/*
 * Holds a static array of two attribute resource identifiers.
 */
package app.decoration;

public abstract class DividerAttrs {
    public static final int[] values = new int[]{
        2130969313,
        2130969314
    };
}

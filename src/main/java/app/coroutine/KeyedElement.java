/*
 * Element subtype whose only addition is the constant NO_INDEX, set to zero.
 */
package app.coroutine;

public interface KeyedElement extends Element {
    int NO_INDEX = 0;
}

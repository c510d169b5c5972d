/*
 * A three-valued check of a text at an index, returned as an int.
 */
package app.mediaroute;

/**
 * Checks a text from an index: 0 means true, 1 false, anything else unknown.
 */
public interface SequenceChecker {
    int check(CharSequence sequence, int index);
}

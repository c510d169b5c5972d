/*
 * Static string joining with no state; Java turns a null part into "null".
 */
package common;

/**
 * Joins log message parts.
 */
public final class Concatenator {
    private Concatenator() {
    }

    public static String concat(String a, String b, String c, String d) {
        // For example, concat("a", "b", "c", "d") gives "abcd".
        return a + b + c + d;
    }

    public static StringBuilder concatBuilder(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}

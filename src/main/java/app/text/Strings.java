/*
 * Joins three strings; a null argument appears as the text null.
 */
package app.text;

/**
 * String helpers.
 */
public final class Strings {
    private Strings() {
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}

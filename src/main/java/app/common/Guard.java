/*
 * Static helpers for a null check and for joining four strings.
 */
package app.common;

/**
 * Argument checks.
 */
public final class Guard {
    private Guard() {
    }

    /**
     * Throws NullPointerException if the value is null.
     */
    public static void require(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * The four parts joined, as in a log message.
     */
    public static String concat(String a, String b, String c, String d) {
        // Null parts show as "null": concat("a", null, "b", "c") gives "anullbc".
        return a + b + c + d;
    }
}

package app.util;

/**
 * Shared constants.
 */
public final class Utils {
    /** The hexadecimal digits, lower case. */
    public static final char[] CHARS = "0123456789abcdef".toCharArray();

    private Utils() {
    }
}

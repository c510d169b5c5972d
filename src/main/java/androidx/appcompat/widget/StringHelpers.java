/*
 * Static helpers with no state. Each wraps one string concatenation or one StringBuilder chain, so
 * callers can build text in a single call.
 */
package androidx.appcompat.widget;

/**
 * Small shared helpers for building strings and sums.
 */
public final class StringHelpers {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private StringHelpers() {
    }

    /**
     * Sum of four ints, wrapping on overflow.
     */
    public static int sum(int a, int b, int c, int d) {
        // Example: sum(Integer.MAX_VALUE, 1, 0, 0) wraps around to Integer.MIN_VALUE.
        return a + b + c + d;
    }

    /**
     * Appends the value in hex to the builder and returns the whole string.
     */
    public static String appendHex(int value, StringBuilder sb) {
        // Integer.toHexString treats negative values as unsigned, so -1 appends ffffffff. The
        // builder is changed in place, and the returned string includes its earlier contents.
        return sb.append(Integer.toHexString(value)).toString();
    }

    /**
     * The prefix followed by the value.
     */
    public static String concat(String prefix, Object value) {
        // A null value is written as the text null.
        return prefix + value;
    }

    /**
     * Appends the three strings to the builder.
     */
    public static void append(StringBuilder sb, String a, String b, String c) {
        sb.append(a).append(b).append(c);
    }

    /**
     * A builder holding the prefix, the value and the suffix.
     */
    public static StringBuilder newBuilder(int value, String prefix, String suffix) {
        // Example: newBuilder(3, "[", "]") holds [3].
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * The prefix followed by the value.
     */
    public static String prefixed(int value, String prefix) {
        return prefix + value;
    }

    /**
     * Appends the two strings to the builder and returns the whole string.
     */
    public static String appendToString(StringBuilder sb, String a, String b) {
        // The builder keeps the appended text after the call returns.
        return sb.append(a).append(b).toString();
    }
}

package androidx.appcompat.widget;

/**
 * Small shared helpers for building strings and sums.
 */
public final class n_2 {
    private n_2() {
    }

    /**
     * Sum of four ints, wrapping on overflow.
     */
    public static int e(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * Appends the value in hex to the builder and returns the whole string.
     */
    public static String h(int value, StringBuilder sb) {
        return sb.append(Integer.toHexString(value)).toString();
    }

    /**
     * A new empty map that is safe to use from several threads.
     */
    public static java.util.Map r() {
        return new java.util.concurrent.ConcurrentHashMap();
    }

    /**
     * The prefix followed by the value.
     */
    public static String w(String prefix, Object value) {
        return prefix + value;
    }

    /**
     * Appends the three strings to the builder.
     */
    public static void u(StringBuilder sb, String a, String b, String c) {
        sb.append(a).append(b).append(c);
    }

    /**
     * A builder holding the prefix, the value and the suffix.
     */
    public static StringBuilder p(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * The prefix followed by the value.
     */
    public static String g(int value, String prefix) {
        return prefix + value;
    }

    /**
     * Appends the two strings to the builder and returns the whole string.
     */
    public static String m(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}

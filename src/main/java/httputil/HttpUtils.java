/*
 * Static helpers: closeQuietly drops checked close failures, and the delimiter and trim helpers
 * work on a slice of a header value.
 */
package httputil;

import java.io.Closeable;

/**
 * Small helpers for parsing header values and closing resources.
 */
public final class HttpUtils {
    /** Prefix of the names of threads that serve connections. */
    public static final String threadName = "HttpCall";

    public static void closeQuietly(Closeable closeable) {
        // Runtime exceptions still propagate, including the NullPointerException of a null
        // closeable; only checked ones such as IOException are dropped.
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }

    /**
     * Index of the first delimiter in value from startIndex on, or endIndex if there is none.
     * When bit 4 of defaults is set, endIndex is the value's length.
     */
    public static int findDelimiter(String value, char delimiter, int startIndex, int endIndex, int defaults) {
        // The mask 4 is tested, so defaults of 4 or 6 scan to the end of value and ignore the
        // endIndex passed in.
        if ((defaults & 4) != 0) {
            endIndex = value.length();
        }
        return delimiterOffset(value, startIndex, endIndex, delimiter);
    }

    /** Index of the first delimiter in value[startIndex, endIndex), or endIndex. */
    public static int delimiterOffset(String value, int startIndex, int endIndex, char delimiter) {
        // Example: in "a=b;c" from 0 to 5, ';' gives 3, and a missing delimiter gives 5.
        for (int i = startIndex; i < endIndex; i++) {
            if (value.charAt(i) == delimiter) {
                return i;
            }
        }
        return endIndex;
    }

    /** value[startIndex, endIndex) without leading and trailing whitespace. */
    public static String trimmedSubstring(int startIndex, int endIndex, String value) {
        return value.substring(startIndex, endIndex).trim();
    }
}

/*
 * Static helpers: an int hash combiner, a string joiner, and two parallel switches that map state
 * codes 1 to 7 to an HTTP status number and its matching text.
 */
package app.ads;

public abstract class EcpCodes {

    public static int combineHash(int seed, int multiplier, String text) {
        // Result is multiplier * (seed + text.hashCode()), with int overflow wrapping; seed 1,
        // multiplier 31 and text "a" (hash 97) give 31 * 98 = 3038.
        int factor = seed + text.hashCode();
        return multiplier * factor;
    }

    public static String joinWithChar(char separator, String prefix, String value) {
        StringBuilder sb = new StringBuilder(prefix);
        // The separator goes after the value, not between prefix and value: ',', "a", "b" gives
        // "ab,".
        sb.append(value).append(separator);
        return sb.toString();
    }

    public static int toHttpStatus(int state) {
        switch (state) {
            case 1: return 200;
            case 2: return 400;
            case 3: return 401;
            case 4: return 403;
            case 5: return 404;
            case 6: return 500;
            case 7: return 501;
            // throw null raises a NullPointerException for any state outside 1 to 7; toStatusText
            // uses the same numbering.
            default: throw null;
        }
    }

    public static String toStatusText(int state) {
        switch (state) {
            case 1: return "OK";
            case 2: return "Bad request";
            case 3: return "Unauthorized";
            case 4: return "Forbidden";
            case 5: return "Not found";
            case 6: return "Internal error";
            case 7: return "Not implemented";
            default: throw null;
        }
    }
}

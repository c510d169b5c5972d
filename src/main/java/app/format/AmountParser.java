/*
 * Parses the first number found in a text into a double.
 */
package app.format;

/**
 * Reads an amount from display text such as "$1,234.50": the first number in it, 0 when none.
 */
public final class AmountParser {
    private AmountParser() {
    }

    public static double parse(String text) {
        if (text == null) {
            return 0.0;
        }
        // Example: "$1,234.50" matches "1,234.50" and parses as 1234.5. Commas are only stripped,
        // so "1,2,3" reads as 123.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d[\\d,]*(\\.\\d+)?").matcher(text);
        return m.find() ? Double.parseDouble(m.group().replace(",", "")) : 0.0;
    }
}

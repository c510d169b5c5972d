package validation;

/**
 * The result of checking a database schema: whether it is valid and, when not, what was expected
 * and what was found.
 */
public final class SourceAppInfo {
    public final boolean isValid;
    public final String expectedFoundMsg;

    public SourceAppInfo(boolean isValid, String expectedFoundMsg) {
        this.isValid = isValid;
        this.expectedFoundMsg = expectedFoundMsg;
    }
}

/*
 * Both constructors pass straight to the parent, so code that catches the parent type also catches
 * this one.
 */
package search;

/**
 * The same failure as app.discovery.rpc.SearchException, under the name the registrar uses.
 */
public class SearchException extends app.discovery.rpc.SearchException {
    public SearchException(String message) {
        super(message);
    }

    public SearchException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Extends Listener with a raw results list, so receivers must cast its elements.
 */
package billing;

import java.util.ArrayList;

/**
 * Hears the outcome of a product details query: the details found, or the failure's message.
 */
public interface ResultListener extends Listener {
    void dispatchResults(ArrayList results);
}

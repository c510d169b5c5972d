package billing;

/**
 * The caller's listener for a product details query; it hears the ProductDetails found or the
 * failure's message.
 */
public interface DetailsCallback extends ResultListener {
}

package rest;

/**
 * A call to a service method, whose answer has type T.
 */
public interface ServiceCall<T> {
}

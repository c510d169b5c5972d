/*
 * A single accessor; the request's tags map can then be inspected.
 */
package app.adapters;

/**
 * A call to a web API; request() is the request it sends.
 */
public interface ApiCall {
    ApiRequest request();
}

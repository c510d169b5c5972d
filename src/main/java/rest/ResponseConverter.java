/*
 * Maps an untyped body to an untyped result; a lambda can implement it.
 */
package rest;

/**
 * Converts a response body to the value a call returns.
 */
public interface ResponseConverter {
    Object convert(Object value);
}

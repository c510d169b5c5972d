package rest;

/**
 * One HTTP call of a REST interface.
 */
public interface HttpCall {
}

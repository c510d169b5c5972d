/*
 * A single start method with no arguments and no result.
 */
package service;

/**
 * A handler the platform controller starts with its callback handler.
 */
public interface ServiceHandler {
    void start();
}

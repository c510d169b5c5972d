/*
 * Lets a pool make fresh objects on demand.
 */
package factory;

/**
 * Creates a new instance on each call, for a pool.
 */
public interface InstanceFactory {
    Object createInstance();
}

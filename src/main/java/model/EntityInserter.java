/*
 * Has a single method, so a lambda can implement insert for entities of any type.
 */
package model;

/**
 * Writes one entity into its table.
 */
public interface EntityInserter {
    void insert(Object entity);
}

/*
 * Mutable entry with a single public id field, null until assigned.
 */
package discovery;

/**
 * A discovered service entry, known by its id.
 */
public class ServiceEntry {
    public String id;
}

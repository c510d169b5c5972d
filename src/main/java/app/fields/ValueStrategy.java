package app.fields;

/**
 * Strategy that reads or writes one kind of value through app.fields.
 */
public interface ValueStrategy {
}

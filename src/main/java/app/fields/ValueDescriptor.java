package app.fields;

/**
 * Describes the structure of a value: app.fields names elements by descriptor and index.
 */
public interface ValueDescriptor {
}

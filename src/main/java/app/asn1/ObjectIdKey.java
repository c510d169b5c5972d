/*
 * Wraps identifier text so it can serve as a map key. Equality and hash use the exact text, so no
 * parsing or checking takes place.
 */
package app.asn1;

/**
 * An object identifier ("2.5.29.17") used as a key, as of a certificate extension. Keys with the
 * same identifier are equal.
 */
public class ObjectIdKey {
    public final String value;

    public ObjectIdKey(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ObjectIdKey && value.equals(((ObjectIdKey) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}

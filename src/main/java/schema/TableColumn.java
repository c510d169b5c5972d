/*
 * A value object for one column, compared the way a schema check needs. equals and hashCode use
 * the same four fields, and the type is upper-cased so that types differing only in case still
 * match. The default value and createdFrom are kept and printed but never affect equality.
 */
package schema;

import java.util.Locale;
import java.util.Objects;

/**
 * A table column: its place in the primary key (0 outside it), name, type, default value, whether
 * it is NOT NULL, and where the description came from (1 an entity, 2 the database).
 */
public final class TableColumn {
    public final int primaryKeyPosition;
    public final String name;
    public final String type;
    public final String defaultValue;
    public final boolean notNull;
    /**
     * TableInfo.read always sets this to 2.
     */
    public final int createdFrom;

    public TableColumn(int primaryKeyPosition, String name, String type, String defaultValue, boolean notNull, int createdFrom) {
        this.primaryKeyPosition = primaryKeyPosition;
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.notNull = notNull;
        this.createdFrom = createdFrom;
    }

    /**
     * Columns are equal when name, type (ignoring case), NOT NULL and key place match.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableColumn)) {
            return false;
        }
        TableColumn other = (TableColumn) o;
        // Name compares case-sensitively and type does not: INTEGER and integer are equal, but a
        // column named Id differs from one named id.
        return this.primaryKeyPosition == other.primaryKeyPosition && this.notNull == other.notNull
                && this.name.equals(other.name) && upper(this.type).equals(upper(other.type));
    }

    @Override
    public int hashCode() {
        // Hashes the upper-cased type so that any two columns equals accepts always hash alike.
        return Objects.hash(this.name, upper(this.type), this.notNull, this.primaryKeyPosition);
    }

    @Override
    public String toString() {
        return "Column{name='" + this.name + "', type='" + this.type + "', notNull=" + this.notNull
                + ", primaryKeyPosition=" + this.primaryKeyPosition + ", defaultValue='" + this.defaultValue + "'}";
    }

    private static String upper(String type) {
        // A null type becomes the empty string, so two null types compare equal without a
        // NullPointerException. Locale.US keeps upper-casing stable under locales such as Turkish,
        // where i would otherwise become a dotted capital.
        return type == null ? "" : type.toUpperCase(Locale.US);
    }
}

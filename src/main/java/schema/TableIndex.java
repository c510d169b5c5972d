/*
 * A value object for one index. Equality and hash use the name, the ordered column list and the
 * unique flag, so the same columns in another order make a different index.
 */
package schema;

import java.util.List;
import java.util.Objects;

/**
 * An index: its name, its columns, and whether it is UNIQUE.
 */
public final class TableIndex {
    public final String name;
    public final List<String> columns;
    public final boolean unique;

    public TableIndex(String name, List<String> columns, boolean unique) {
        this.name = name;
        this.columns = columns;
        this.unique = unique;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableIndex)) {
            return false;
        }
        TableIndex other = (TableIndex) o;
        // name is compared with its own equals, so it must not be null on this side.
        return this.unique == other.unique && this.name.equals(other.name) && this.columns.equals(other.columns);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.name, this.columns, this.unique);
    }

    @Override
    public String toString() {
        return "Index{name='" + this.name + "', unique=" + this.unique + ", columns=" + this.columns + "}";
    }
}

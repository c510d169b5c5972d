/*
 * A value object for one foreign key, equal to another only when every field matches exactly,
 * including the case of the action strings and the order of both column lists. hashCode hashes the
 * same five fields, so keys behave correctly in the HashSet that TableInfo keeps.
 */
package schema;

import java.util.List;
import java.util.Objects;

/**
 * A foreign key: the table it references, its ON DELETE and ON UPDATE actions, its columns and the
 * referenced columns.
 */
public final class TableForeignKey {
    public final String referenceTable;
    public final String onDelete;
    public final String onUpdate;
    public final List<String> columnNames;
    public final List<String> referenceColumnNames;

    public TableForeignKey(String referenceTable, String onDelete, String onUpdate, List<String> columnNames, List<String> referenceColumnNames) {
        this.referenceTable = referenceTable;
        this.onDelete = onDelete;
        this.onUpdate = onUpdate;
        this.columnNames = columnNames;
        this.referenceColumnNames = referenceColumnNames;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableForeignKey)) {
            return false;
        }
        TableForeignKey other = (TableForeignKey) o;
        // Each field's own equals is called with no null check, so every field on this side must
        // be non-null. Lists compare element by element in order, so columns (a, b) differ from
        // (b, a).
        return this.referenceTable.equals(other.referenceTable) && this.onDelete.equals(other.onDelete)
                && this.onUpdate.equals(other.onUpdate) && this.columnNames.equals(other.columnNames)
                && this.referenceColumnNames.equals(other.referenceColumnNames);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.referenceTable, this.onDelete, this.onUpdate, this.columnNames, this.referenceColumnNames);
    }

    @Override
    public String toString() {
        return "ForeignKey{referenceTable='" + this.referenceTable + "', onDelete='" + this.onDelete + "', onUpdate='"
                + this.onUpdate + "', columnNames=" + this.columnNames + ", referenceColumnNames=" + this.referenceColumnNames + "}";
    }
}

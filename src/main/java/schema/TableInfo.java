/*
 * Describes a table's schema and reads it from an open database by converting Room's TableInfo
 * into this package's column, foreign-key and index types. equals then compares a schema built
 * elsewhere with the one read, and tolerates an index set that was not read. Columns are keyed by
 * name, and foreign keys and indices sit in hash sets, so their order never matters.
 */
package schema;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A table's schema: its columns by name, its foreign keys and its indices.
 */
public final class TableInfo {
    public final String name;
    public final Map<String, TableColumn> columns;
    public final Set<TableForeignKey> foreignKeys;
    /**
     * May be null; equals then treats it as matching any index set.
     */
    public final Set<TableIndex> indices;

    public TableInfo(String name, Map<String, TableColumn> columns, Set<TableForeignKey> foreignKeys, Set<TableIndex> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    /**
     * The schema of table tableName as the database has it.
     */
    public static TableInfo read(SupportSQLiteDatabase db, String tableName) {
        androidx.room.util.TableInfo found = androidx.room.util.TableInfo.read(db, tableName);
        Map<String, TableColumn> columns = new HashMap<>();
        for (androidx.room.util.TableInfo.Column column : found.columns.values()) {
            // Every column read here is marked 2, the database origin; that value takes no part in
            // equality.
            columns.put(column.name, new TableColumn(column.primaryKeyPosition, column.name, column.type, column.defaultValue, column.notNull, 2));
        }
        Set<TableForeignKey> foreignKeys = new HashSet<>();
        for (androidx.room.util.TableInfo.ForeignKey key : found.foreignKeys) {
            foreignKeys.add(new TableForeignKey(key.referenceTable, key.onDelete, key.onUpdate, key.columnNames, key.referenceColumnNames));
        }
        // Stays null when Room reports no index set, so equals skips the index comparison instead
        // of requiring an empty set.
        Set<TableIndex> indices = null;
        if (found.indices != null) {
            indices = new HashSet<>();
            for (androidx.room.util.TableInfo.Index index : found.indices) {
                indices.add(new TableIndex(index.name, index.columns, index.unique));
            }
        }
        return new TableInfo(found.name, columns, foreignKeys, indices);
    }

    /**
     * Equal when name, columns and foreign keys match; indices are compared only when both sides
     * could read them.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableInfo)) {
            return false;
        }
        TableInfo other = (TableInfo) o;
        if (!Objects.equals(this.name, other.name) || !Objects.equals(this.columns, other.columns)
                || !Objects.equals(this.foreignKeys, other.foreignKeys)) {
            return false;
        }
        // Example: if one side is null and the other holds two indices, the schemas still count as
        // equal. Two non-null sets must match exactly.
        return this.indices == null || other.indices == null || this.indices.equals(other.indices);
    }

    @Override
    public int hashCode() {
        // indices are left out of the hash because equals may ignore them; including them would
        // let equal schemas hash differently.
        return Objects.hash(this.name, this.columns, this.foreignKeys);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + this.name + "', columns=" + this.columns + ", foreignKeys=" + this.foreignKeys + ", indices=" + this.indices + "}";
    }
}

/*
 * A Room insertion adapter that serves four tables by mode: createQuery picks the statement, and
 * bind writes a ProgressRecord's first and second values into its two placeholders. The record's
 * value order must match the chosen table's column order, since nothing checks it.
 */
package progress;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Inserts two-column rows into one of the work tables, picked by mode: 1 dependency, 3 work tag,
 * 6 preference, anything else work progress.
 */
public final class ProgressDao extends EntityInsertionAdapter<ProgressRecord> {
    public final int mode;

    public ProgressDao(RoomDatabase database, int mode) {
        super(database);
        this.mode = mode;
    }

    @Override
    public String createQuery() {
        // Dependency and WorkTag use OR IGNORE, keeping an existing row on conflict; Preference
        // and WorkProgress use OR REPLACE, overwriting it.
        switch (mode) {
            case 1:
                return "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)";
            case 3:
                return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
            case 6:
                return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
            default:
                return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
        }
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ProgressRecord record) {
        bindValue(statement, 1, record.first);
        bindValue(statement, 2, record.second);
    }

    private static void bindValue(SupportSQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof byte[]) {
            statement.bindBlob(index, (byte[]) value);
        } else if (value instanceof Number) {
            statement.bindLong(index, ((Number) value).longValue());
        } else {
            statement.bindString(index, value.toString());
        }
    }
}

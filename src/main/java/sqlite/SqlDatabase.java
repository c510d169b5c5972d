package sqlite;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A database that schema statements run on and table info is read from.
 */
public interface SqlDatabase extends SupportSQLiteDatabase {
}

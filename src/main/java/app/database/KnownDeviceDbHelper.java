/*
 * Opens the known-devices SQLite database through SQLiteOpenHelper. That class calls onCreate the
 * first time the database is opened, and onUpgrade when the stored version is lower than the one
 * given to the constructor.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The database of devices seen before: one table of uuid, name and last-seen time.
 */
public final class KnownDeviceDbHelper extends SQLiteOpenHelper {
    /**
     * Shared by every helper: whether schema changes are logged.
     */
    public static boolean logEnabled = true;

    public KnownDeviceDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps this harmless when onUpgrade calls it again after the drop. uuid is
        // the primary key, so there is one row per device.
        db.execSQL("CREATE TABLE IF NOT EXISTS known_devices (uuid TEXT PRIMARY KEY, name TEXT, last_seen INTEGER)");
        if (logEnabled) {
            Log.d("KnownDeviceDbHelper", "created known_devices");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored device: the table is dropped and rebuilt empty, whatever
        // the two version numbers are.
        db.execSQL("DROP TABLE IF EXISTS known_devices");
        onCreate(db);
    }
}

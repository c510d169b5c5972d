/*
 * Holds what is needed to open the database: the context, the database name, the callback, and
 * whether the file goes in the no-backup directory. All four are fixed at construction.
 */
package sqliteframework;

import android.content.Context;

import dbcallback.OpenHelperCallback;
import sqlite.OpenHelper;

/**
 * Opens a database through the platform's SQLite.
 */
public final class PlatformOpenHelper implements OpenHelper {
    public final Context context;
    public final String name;
    public final OpenHelperCallback callback;
    public final boolean useNoBackupDirectory;

    public PlatformOpenHelper(Context context, String name, OpenHelperCallback callback, boolean useNoBackupDirectory) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.useNoBackupDirectory = useNoBackupDirectory;
    }
}

/*
 * Immutable description of how to open one database. All four fields are final and set only by the
 * constructor, which checks none of its arguments.
 */
package dbconfig;

import android.content.Context;

import dbcallback.OpenHelperCallback;

/**
 * How to open a database: the context, its name, the callback, and whether it lives in the
 * no-backup directory.
 */
public final class DatabaseConfiguration {
    public final Context context;
    public final String name;
    public final OpenHelperCallback callback;
    public final boolean useNoBackupDirectory;

    public DatabaseConfiguration(Context context, String name, OpenHelperCallback callback, boolean useNoBackupDirectory) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.useNoBackupDirectory = useNoBackupDirectory;
    }
}

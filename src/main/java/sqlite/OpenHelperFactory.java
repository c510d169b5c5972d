/*
 * One method that maps a configuration to an open helper.
 */
package sqlite;

import dbconfig.DatabaseConfiguration;

/**
 * Makes the open helper for a database configuration.
 */
public interface OpenHelperFactory {
    OpenHelper createOpenHelper(DatabaseConfiguration configuration);
}

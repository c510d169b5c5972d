/*
 * Keeps the work database and an inserter built from it, both typed as Object, so callers cast
 * them back. Each call to the inserter looks up workProgressDao afresh and inserts its argument.
 */
package dao;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkProgress;

import model.EntityInserter;

/**
 * Writes WorkProgress rows of a work database: database is that database, inserter replaces a
 * work spec's progress row.
 */
public final class WorkProgressDao {
    public final Object database;
    public final Object inserter;

    public WorkProgressDao(WorkDatabase workDatabase) {
        this.database = workDatabase;
        // An entity that is not a WorkProgress makes the cast throw ClassCastException before
        // anything is written.
        this.inserter = (EntityInserter) entity -> workDatabase.workProgressDao().insert((WorkProgress) entity);
    }
}

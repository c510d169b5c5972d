/*
 * Its first value binds to placeholder 1 and its second to placeholder 2 in ProgressDao.bind; null
 * binds SQL NULL.
 */
package progress;

/**
 * A row to insert: its two column values, in the order of the table's columns.
 */
public final class ProgressRecord {
    public final Object first;
    public final Object second;

    public ProgressRecord(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}

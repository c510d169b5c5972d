/*
 * Holds the WorkDatabase and TaskExecutor for progress updates; kind 0 of DispatchRunnable reads
 * workDatabase from it to store a running worker's progress.
 */
package app.main;

import androidx.work.impl.WorkDatabase;
import androidx.work.ProgressUpdaterRole;

import executor.TaskExecutor;

public final class WorkProgressUpdater implements ProgressUpdaterRole {
    public static final String TAG = androidx.work.Logger.tagWithPrefix("WorkProgressUpdater");
    public final WorkDatabase workDatabase;
    public final TaskExecutor taskExecutor;

    public WorkProgressUpdater(WorkDatabase workDatabase, TaskExecutor taskExecutor) {
        this.workDatabase = workDatabase;
        this.taskExecutor = taskExecutor;
    }
}

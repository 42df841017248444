/*
 * Keeps four of the parts it is given, and drops the context and configuration, which
 * WorkManager's implementation keeps.
 */
package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.util.List;

/**
 * Stand-in for WorkManager's implementation: the parts it was built from.
 */
public final class WorkManagerCore {
    public final WorkTaskExecutor taskExecutor;
    public final WorkDatabase workDatabase;
    public final List schedulers;
    public final Processor processor;

    public WorkManagerCore(Context context, WorkConfig config, WorkTaskExecutor taskExecutor, WorkDatabase workDatabase, List schedulers, Processor processor, StateTrackers trackers) {
        this.taskExecutor = taskExecutor;
        this.workDatabase = workDatabase;
        this.schedulers = schedulers;
        this.processor = processor;
    }
}

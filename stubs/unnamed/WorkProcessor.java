package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

/**
 * Stand-in for WorkManager's processor, which runs the work that the schedulers start.
 */
public final class WorkProcessor {
    public final Context context;
    public final WorkConfig config;
    public final WorkTaskExecutor taskExecutor;
    public final WorkDatabase workDatabase;

    public WorkProcessor(Context context, WorkConfig config, WorkTaskExecutor taskExecutor, WorkDatabase workDatabase) {
        this.context = context;
        this.config = config;
        this.taskExecutor = taskExecutor;
        this.workDatabase = workDatabase;
    }
}

package unnamed;

import android.app.job.JobScheduler;
import android.content.Context;

import androidx.work.impl.WorkDatabase;

/**
 * Stand-in for WorkManager's scheduler that hands work to the system's job scheduler.
 */
public final class JobServiceScheduler implements WorkScheduler {
    public final Context context;
    public final JobScheduler jobScheduler;
    public final WorkDatabase workDatabase;
    public final WorkConfig config;

    public JobServiceScheduler(Context context, WorkDatabase workDatabase, WorkConfig config) {
        this.context = context;
        this.jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        this.workDatabase = workDatabase;
        this.config = config;
    }
}

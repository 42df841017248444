package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemjob.SystemJobService;

/**
 * Stand-in for WorkManager's scheduler that hands work to the system's job scheduler.
 */
public final class JobServiceScheduler implements WorkScheduler {
    private final Context context;
    private final JobScheduler jobScheduler;

    public JobServiceScheduler(Context context, WorkDatabase workDatabase, WorkConfig config) {
        this.context = context;
        this.jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    // Hands each work spec to the system as a job of SystemJobService with its constraints.
    @Override
    public void schedule(WorkSpec... workSpecs) {
        for (WorkSpec workSpec : workSpecs) {
            JobInfo.Builder builder = new JobInfo.Builder(workSpec.id.hashCode(), new ComponentName(context, SystemJobService.class))
                    .setRequiresCharging(workSpec.constraints.requiresCharging)
                    .setRequiresDeviceIdle(workSpec.constraints.requiresDeviceIdle);
            // A job needs at least one condition: work without constraints may run at once.
            if (workSpec.constraints.equals(Constraints.NONE)) builder.setOverrideDeadline(0);
            jobScheduler.schedule(builder.build());
        }
    }
}

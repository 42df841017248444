package unnamed;

import android.content.Context;

/**
 * Stand-in for WorkManager's greedy scheduler, which starts work in process as soon as its
 * constraints are met.
 */
public final class EagerScheduler implements WorkScheduler {
    public final Context context;
    public final WorkConfig config;
    public final StateTrackers trackers;
    public final Processor processor;
    public final WorkStarter starter;
    public final WorkTaskExecutor taskExecutor;

    public EagerScheduler(Context context, WorkConfig config, StateTrackers trackers, Processor processor, WorkStarter starter, WorkTaskExecutor taskExecutor) {
        this.context = context;
        this.config = config;
        this.trackers = trackers;
        this.processor = processor;
        this.starter = starter;
        this.taskExecutor = taskExecutor;
    }

    // Starts each work spec in process at once.
    @Override
    public void schedule(WorkSpec... workSpecs) {
        for (WorkSpec workSpec : workSpecs) {
            processor.startWork(workSpec);
        }
    }
}

package unnamed;

import android.content.Context;

/**
 * Stand-in for WorkManager's greedy scheduler, which starts work in process as soon as its
 * constraints are met.
 */
public final class EagerScheduler implements WorkScheduler {
    private final Processor processor;

    public EagerScheduler(Context context, WorkConfig config, StateTrackers trackers, Processor processor, WorkStarter starter, WorkTaskExecutor taskExecutor) {
        this.processor = processor;
    }

    // Starts each work spec in process at once.
    @Override
    public void schedule(WorkSpec... workSpecs) {
        for (WorkSpec workSpec : workSpecs) {
            processor.startWork(workSpec);
        }
    }
}

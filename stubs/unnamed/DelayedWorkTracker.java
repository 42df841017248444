package unnamed;

/**
 * Stands for WorkManager's DelayedWorkTracker: hands delayed work to its scheduler when due.
 */
public final class DelayedWorkTracker {
    public static final String TAG = WorkLogger.tagWithPrefix("DelayedWorkTracker");

    public final WorkScheduler scheduler;

    public DelayedWorkTracker(WorkScheduler scheduler) {
        this.scheduler = scheduler;
    }
}

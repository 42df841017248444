package unnamed;

/**
 * Stands for WorkManager's DelayedWorkTracker: hands delayed work to its scheduler when due.
 */
public final class DelayedWorkTracker {
    public static final String TAG = "WM-DelayedWorkTracker";

    public final WorkScheduler scheduler;

    public DelayedWorkTracker(WorkScheduler scheduler) {
        this.scheduler = scheduler;
    }
}

package unnamed;

/**
 * Stands for WorkManager's WorkConstraintsTracker.listen: starts a job watching a work spec's
 * constraints and registers it with the tracker. No constraint change is ever reported here, so
 * the dispatcher and the listener go unused.
 */
public final class ConstraintTracking {
    private ConstraintTracking() {
    }

    public static ConstraintJob listen(ConstraintsTracker tracker, WorkSpec workSpec, ExecutorDispatcher dispatcher,
            ForegroundDispatcher listener) {
        ConstraintJob job = new ConstraintJob(workSpec);
        synchronized (tracker.jobs) {
            tracker.jobs.add(job);
        }
        return job;
    }
}

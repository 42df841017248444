package unnamed;

/**
 * Stands for WorkManager's WorkConstraintsTracker.listen: starts watching a work spec's
 * constraints for a listener.
 */
public final class ConstraintTracking {
    private ConstraintTracking() {
    }

    public static ConstraintJob listen(ConstraintsTracker tracker, WorkSpec workSpec, ExecutorDispatcher dispatcher,
            ForegroundDispatcher listener) {
        ConstraintJob job = new ConstraintJob(workSpec, dispatcher, listener);
        synchronized (tracker.jobs) {
            tracker.jobs.add(job);
        }
        return job;
    }
}

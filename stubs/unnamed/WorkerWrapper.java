package unnamed;

/**
 * Stands for WorkManager's WorkerWrapper: the running of one work spec.
 */
public final class WorkerWrapper {
    public final WorkSpec workSpec;

    public WorkerWrapper(WorkSpec workSpec) {
        this.workSpec = workSpec;
    }
}

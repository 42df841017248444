package unnamed;

/**
 * Stands for the job WorkManager starts to watch one work spec's constraints.
 */
public final class ConstraintJob {
    public final WorkSpec workSpec;

    public ConstraintJob(WorkSpec workSpec) {
        this.workSpec = workSpec;
    }
}

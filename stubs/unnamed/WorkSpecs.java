package unnamed;

/**
 * Stands for WorkManager's WorkSpec helpers: the id and generation that name one run of work.
 */
public final class WorkSpecs {
    private WorkSpecs() {
    }

    public static KeyValue generationalId(WorkSpec workSpec) {
        return new KeyValue(workSpec.id, workSpec.generation);
    }
}

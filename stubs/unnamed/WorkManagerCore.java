package unnamed;

/**
 * Stands for WorkManager's WorkManagerImpl: here, its processor.
 */
public final class WorkManagerCore {
    public final Processor processor;

    public WorkManagerCore(Processor processor) {
        this.processor = processor;
    }
}

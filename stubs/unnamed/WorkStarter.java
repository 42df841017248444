package unnamed;

/**
 * Stand-in for WorkManager's launcher, which starts and stops work on the processor.
 */
public final class WorkStarter {
    public final Processor processor;
    public final WorkTaskExecutor taskExecutor;

    public WorkStarter(Processor processor, WorkTaskExecutor taskExecutor) {
        this.processor = processor;
        this.taskExecutor = taskExecutor;
    }
}

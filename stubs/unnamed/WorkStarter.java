package unnamed;

/**
 * Stand-in for WorkManager's launcher, which starts and stops work on the processor.
 */
public final class WorkStarter {
    public final WorkProcessor processor;
    public final WorkTaskExecutor taskExecutor;

    public WorkStarter(WorkProcessor processor, WorkTaskExecutor taskExecutor) {
        this.processor = processor;
        this.taskExecutor = taskExecutor;
    }
}

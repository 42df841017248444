package unnamed;

/**
 * Stand-in for WorkManager's launcher, which starts and stops work on the processor.
 */
public final class WorkStarter {
    public WorkStarter(Processor processor, WorkTaskExecutor taskExecutor) {
    }
}

package unnamed;

/**
 * Stands for WorkManager's Scheduler: takes work specs to run.
 */
public interface WorkScheduler {
    void schedule(WorkSpec... workSpecs);
}

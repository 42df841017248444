package unnamed;

/**
 * Stand-in for WorkManager's scheduler type.
 */
public interface WorkScheduler {
}

package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands for WorkManager's Processor: the work being run, by work spec id, guarded by its lock.
 */
public final class Processor {
    public final Object lock = new Object();
    public final Map<String, WorkerWrapper> workerWrappers = new HashMap<>();

    // Called with the lock held.
    public WorkerWrapper getWorkerWrapper(String workSpecId) {
        return workerWrappers.get(workSpecId);
    }
}

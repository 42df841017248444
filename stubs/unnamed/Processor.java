package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands for WorkManager's Processor, which runs the work that the schedulers start: the work
 * being run, by work spec id, guarded by its lock.
 */
public final class Processor {
    public final Object lock = new Object();
    public final Map<String, WorkerWrapper> workerWrappers = new HashMap<>();

    public Processor(Context context, WorkConfig config, WorkTaskExecutor taskExecutor, WorkDatabase workDatabase) {
    }

    // Called with the lock held.
    public WorkerWrapper getWorkerWrapper(String workSpecId) {
        return workerWrappers.get(workSpecId);
    }

    // Starts running the work spec unless it runs already.
    public void startWork(WorkSpec workSpec) {
        synchronized (lock) {
            workerWrappers.putIfAbsent(workSpec.id, new WorkerWrapper(workSpec));
        }
    }
}

package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Stands for WorkManager's SerialExecutorImpl: runs its tasks one after another on the executor
 * it wraps, each task scheduling the next when it ends.
 */
public final class SerialExecutor implements Executor {
    public final Object lock = new Object();
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        synchronized (lock) {
            tasks.add(new RunnableTask(7, this, command));
            if (active == null) {
                scheduleNext();
            }
        }
    }

    // Called with the lock held.
    public void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}

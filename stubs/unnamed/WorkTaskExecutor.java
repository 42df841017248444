package unnamed;

import java.util.concurrent.Executor;

/**
 * Stands for WorkManager's WorkManagerTaskExecutor: background tasks run one at a time, in order,
 * on a serial executor over the background executor, and the coroutine dispatcher onto it.
 */
public final class WorkTaskExecutor {
    public final Executor serialExecutor;
    public final Dispatcher dispatcher;

    public WorkTaskExecutor(Executor backgroundExecutor) {
        this.serialExecutor = new SerialExecutor(backgroundExecutor);
        this.dispatcher = new ExecutorDispatcher(serialExecutor);
    }
}

package unnamed;

import java.util.concurrent.Executor;

/**
 * Stands for WorkManager's WorkManagerTaskExecutor: a serial executor over the background
 * executor, and the coroutine dispatcher onto it.
 */
public final class WorkTaskExecutor {
    public final Dispatcher dispatcher;

    public WorkTaskExecutor(Executor executor) {
        this.dispatcher = new ExecutorDispatcher(new SerialExecutor(executor));
    }
}

package unnamed;

import java.util.concurrent.Executor;

/**
 * Stand-in for a coroutine dispatcher that runs its tasks on an executor.
 */
public final class ExecutorDispatchers {
    public final Executor executor;

    private ExecutorDispatchers(Executor executor) {
        this.executor = executor;
    }

    public static ExecutorDispatchers fromExecutor(Executor executor) {
        return new ExecutorDispatchers(executor);
    }
}

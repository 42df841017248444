package unnamed;

import java.util.concurrent.Executor;

/**
 * Stand-in for WorkManager's task executor: background tasks run one at a time, in order.
 */
public final class WorkTaskExecutor {
    public final Executor serialExecutor;

    public WorkTaskExecutor(Executor backgroundExecutor) {
        this.serialExecutor = new OrderedExecutor(backgroundExecutor);
    }
}

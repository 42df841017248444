package unnamed;

import java.util.concurrent.Executor;

/**
 * Stands for kotlinx.coroutines' ExecutorCoroutineDispatcher: dispatches onto an executor.
 */
public class ExecutorDispatcher extends Dispatcher {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void dispatch(ExecutionContext context, Runnable block) {
        // A rejected block propagates here; kotlinx.coroutines instead cancels the job and reruns
        // the block on Dispatchers.IO.
        executor.execute(block);
    }
}

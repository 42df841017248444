// Stands for kotlinx.coroutines' CoroutineDispatcher: runs the blocks handed to it on its executor.
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;

public class tv extends Dispatcher {
    private final Executor executor;

    public tv(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void dispatch(ExecutionContext context, Runnable block) {
        executor.execute(block);
    }

    public void dispatch(Runnable block) {
        dispatch(null, block);
    }

    // Daemon worker threads, as the coroutine pools use.
    static ThreadFactory workers(String name) {
        return block -> {
            Thread thread = new Thread(block, name);
            thread.setDaemon(true);
            return thread;
        };
    }
}

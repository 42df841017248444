// Stands for kotlinx.coroutines' CoroutineDispatcher as the thumbnail scope names it: one that runs
// the blocks handed to it on its executor, as ExecutorDispatcher does.
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;

public class CoroutineDispatcher extends ExecutorDispatcher {
    public CoroutineDispatcher(Executor executor) {
        super(executor);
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

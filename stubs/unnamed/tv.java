// Stands for kotlinx.coroutines' CoroutineDispatcher: runs the blocks handed to it on its executor.
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;

public class tv {
    private final Executor executor;

    public tv(Executor executor) {
        this.executor = executor;
    }

    public void dispatch(Runnable block) {
        executor.execute(block);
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

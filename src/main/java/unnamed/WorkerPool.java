package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool of worker threads.
 */
public final class WorkerPool {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private WorkerPool() {}
}

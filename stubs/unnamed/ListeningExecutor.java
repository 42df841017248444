package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Stands for Guava's ListeningExecutorService: runs submitted tasks on the executor it wraps and
 * gives back a future that runs listeners when the task ends.
 */
public final class ListeningExecutor implements TaskExecutorService {
    private final ExecutorService delegate;

    public ListeningExecutor(ExecutorService delegate) {
        this.delegate = delegate;
    }

    public ObservableFuture submit(Callable task) {
        TrustedFuture future = new TrustedFuture();
        delegate.execute(() -> {
            try {
                future.set(task.call());
            } catch (Throwable e) {
                future.setException(e);
            }
        });
        return future;
    }

    public void shutdown() {
        delegate.shutdown();
    }
}

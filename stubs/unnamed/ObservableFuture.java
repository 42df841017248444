package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Stands for Guava's ListenableFuture: a future that runs listeners on an executor when done.
 */
public interface ObservableFuture extends Future {
    void addListener(Runnable listener, Executor executor);
}

package unnamed;

import java.util.concurrent.Callable;

/**
 * Stands for Guava's TrustedListenableFutureTask: a future that runs its callable once and
 * completes with the callable's value or failure, unless it was cancelled first.
 */
public final class TaskFuture extends TrustedFuture implements Runnable {
    private final Callable callable;

    public TaskFuture(Callable callable) {
        this.callable = callable;
    }

    @Override
    public void run() {
        if (isDone()) {
            return;
        }
        try {
            set(callable.call());
        } catch (Throwable e) {
            setException(e);
        }
    }
}

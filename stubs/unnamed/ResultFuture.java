package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Stands for Guava's SettableFuture: a future completed from outside, here with the outcome of
 * another future once that one is done.
 */
public final class ResultFuture extends TrustedFuture {
    public boolean setFuture(ObservableFuture future) {
        if (isDone()) {
            return false;
        }
        future.addListener(() -> {
            try {
                set(FutureUtils.getDone(future));
            } catch (CancellationException e) {
                cancel(false);
            } catch (ExecutionException e) {
                setException(e.getCause());
            }
        }, Runnable::run);
        return true;
    }
}

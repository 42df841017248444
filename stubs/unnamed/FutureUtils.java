package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Stands for Guava's Futures: reads the value of a future that is already done.
 */
public final class FutureUtils {
    private FutureUtils() {
    }

    public static Object getDone(Future future) throws ExecutionException {
        Assertions.checkStateFormatted(future.isDone(), "Future was expected to be done: %s", future);
        return CommonUtils.getUninterruptibly(future);
    }
}

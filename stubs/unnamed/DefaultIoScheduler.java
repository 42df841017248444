// Stands for kotlinx.coroutines' DefaultIoScheduler, the dispatcher of Dispatchers.IO: a pool that
// grows with the blocking work given to it.
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DefaultIoScheduler extends CoroutineDispatcher {
    public static final DefaultIoScheduler INSTANCE = new DefaultIoScheduler(Executors.newCachedThreadPool(workers("io")));

    public DefaultIoScheduler(Executor executor) {
        super(executor);
    }
}

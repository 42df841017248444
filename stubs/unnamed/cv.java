// Stands for kotlinx.coroutines' Dispatchers.IO: a pool that grows with the blocking work given to it.
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class cv extends tv {
    public static final cv m = new cv(Executors.newCachedThreadPool(workers("io")));

    public cv(Executor executor) {
        super(executor);
    }
}

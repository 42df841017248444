// Stands for kotlinx.coroutines' Dispatchers: Default is the default dispatcher, one worker per core.
package unnamed;

import java.util.concurrent.Executors;

public final class Dispatchers {
    private Dispatchers() {}

    public static final CoroutineDispatcher Default = new CoroutineDispatcher(Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()), CoroutineDispatcher.workers("default")));
}

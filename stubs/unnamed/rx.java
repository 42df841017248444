// Stands for kotlinx.coroutines' Dispatchers: a is the default dispatcher, one worker per core.
package unnamed;

import java.util.concurrent.Executors;

public final class rx {
    private rx() {}

    public static final tv a = new tv(Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()), tv.workers("default")));
}

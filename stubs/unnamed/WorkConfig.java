package unnamed;

import java.time.Clock;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for WorkManager's Configuration: the executor that runs work and the clock.
 */
public final class WorkConfig {
    public final Executor executor;
    public final Clock clock;

    // A missing executor becomes a fixed pool of 2 to 4 threads, one fewer than the cores.
    public WorkConfig(Executor executor) {
        this.executor = executor != null ? executor
                : Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)));
        this.clock = Clock.systemUTC();
    }
}

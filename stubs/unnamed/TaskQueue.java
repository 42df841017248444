package unnamed;

import java.util.concurrent.Executor;

/**
 * Stands for the effect pipeline's GL task executor: runs posted tasks on its executor and hands
 * an exception a task throws to its error listener.
 */
public final class TaskQueue {
    private final Executor executor;
    private final EventConsumer<Exception> errorListener;

    public TaskQueue(Executor executor, EventConsumer<Exception> errorListener) {
        this.executor = executor;
        this.errorListener = errorListener;
    }

    public void post(Runnable task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (Exception e) {
                errorListener.accept(e);
            }
        });
    }
}

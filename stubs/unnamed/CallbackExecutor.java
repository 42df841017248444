package unnamed;

import java.util.concurrent.Executor;

/**
 * Stands for the executor a listener wants its callbacks on.
 */
public interface CallbackExecutor extends Executor {
}

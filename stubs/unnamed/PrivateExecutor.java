package unnamed;

import java.util.concurrent.Executor;

/**
 * Stands for a component's private executor service (only its type is used).
 */
public interface PrivateExecutor extends Executor {
}

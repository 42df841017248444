package unnamed;

/**
 * Stands for the ExecutorService type a component is handed (only its type is used; the
 * listening one is ListeningExecutor).
 */
public interface TaskExecutorService {
}

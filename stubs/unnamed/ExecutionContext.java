package unnamed;

/**
 * Stands for kotlinx.coroutines' view of a CoroutineContext: the context a coroutine runs in,
 * with the exception handler it may carry.
 */
public class ExecutionContext {
    public final Thread.UncaughtExceptionHandler exceptionHandler;

    public ExecutionContext(Thread.UncaughtExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }
}

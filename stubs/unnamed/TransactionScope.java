package unnamed;

/**
 * Stands for the coroutine context a Room transaction runs in.
 */
public final class TransactionScope extends ExecutionContext {
    public TransactionScope(Thread.UncaughtExceptionHandler exceptionHandler) {
        super(exceptionHandler);
    }
}

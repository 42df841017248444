package unnamed;

/**
 * Stands for kotlinx.coroutines' handleCoroutineException: a coroutine failure nobody handled
 * goes to the context's exception handler, or else to the thread's.
 */
public final class RuntimeHelpers {
    private RuntimeHelpers() {
    }

    public static void handleCoroutineException(ExecutionContext context, Throwable exception) {
        Thread.UncaughtExceptionHandler handler = context.exceptionHandler;
        Thread thread = Thread.currentThread();
        if (handler == null) {
            handler = thread.getUncaughtExceptionHandler();
        }
        handler.uncaughtException(thread, exception);
    }
}

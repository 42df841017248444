package unnamed;

/**
 * Runtime helpers: the reporting of coroutine failures nobody handled.
 */
public final class RuntimeHelpers {
    private RuntimeHelpers() {
    }

    // The context's handler takes the failure; without one it goes to the thread's handler.
    public static void handleCoroutineException(ExecutionContext context, Throwable exception) {
        Thread.UncaughtExceptionHandler handler = context.exceptionHandler;
        Thread thread = Thread.currentThread();
        if (handler == null) {
            handler = thread.getUncaughtExceptionHandler();
        }
        handler.uncaughtException(thread, exception);
    }
}

package unnamed;

/**
 * Runtime helpers: value equality and the reporting of coroutine failures nobody handled.
 */
public final class RuntimeHelpers {
    private RuntimeHelpers() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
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

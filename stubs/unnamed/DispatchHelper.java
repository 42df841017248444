package unnamed;

/**
 * Stands for kotlinx.coroutines' safe dispatch helpers: ask a dispatcher, or hand it a block,
 * for a context.
 */
public final class DispatchHelper {
    private DispatchHelper() {
    }

    public static boolean isDispatchNeeded(Dispatcher dispatcher, ExecutionContext context) {
        return dispatcher.isDispatchNeeded(context);
    }

    public static void dispatch(Dispatcher dispatcher, ExecutionContext context, Runnable block) {
        dispatcher.dispatch(context, block);
    }
}

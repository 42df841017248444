package unnamed;

/**
 * Stands for kotlinx.coroutines' CoroutineDispatcher: runs blocks of a coroutine on its threads.
 * It is itself an element of the context.
 */
public abstract class Dispatcher extends ExecutionContext {
    protected Dispatcher() {
        super(null);
    }

    public boolean isDispatchNeeded(ExecutionContext context) {
        return true;
    }

    public abstract void dispatch(ExecutionContext context, Runnable block);
}

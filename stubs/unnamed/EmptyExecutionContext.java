package unnamed;

/**
 * Stands for kotlin's EmptyCoroutineContext: a context with no elements.
 */
public final class EmptyExecutionContext extends ExecutionContext {
    public static final EmptyExecutionContext INSTANCE = new EmptyExecutionContext();

    private EmptyExecutionContext() {
        super(null);
    }
}

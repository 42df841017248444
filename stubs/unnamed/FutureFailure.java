package unnamed;

/**
 * Stands for Guava's AbstractFuture.Failure: the exception a future failed with.
 */
public final class FutureFailure {
    public final Throwable exception;

    public FutureFailure(Throwable exception) {
        this.exception = exception;
    }
}

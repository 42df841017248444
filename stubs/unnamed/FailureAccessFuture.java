package unnamed;

/**
 * Stands for Guava's InternalFutureFailureAccess: a future whose stored outcome can be read
 * directly. The value is null while pending, a FutureFailure after a failure.
 */
public abstract class FailureAccessFuture {
    public volatile Object value;
}

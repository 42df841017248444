package unnamed;

/**
 * Stands for androidx.concurrent's CallbackToFutureAdapter future: a future that a callback
 * completes.
 */
public final class CallbackFuture extends TrustedFuture {
}

package unnamed;

/**
 * Run on another queue, rethrows an error caught elsewhere so that queue's error handling takes
 * it (kind 0, the only one made; the kind and the source are not kept).
 */
public final class ErrorForwarder implements Runnable {
    public final RuntimeException error;

    public ErrorForwarder(Object source, RuntimeException error, int kind) {
        this.error = error;
    }

    @Override
    public void run() {
        throw error;
    }
}

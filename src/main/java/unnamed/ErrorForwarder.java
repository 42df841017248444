package unnamed;

/**
 * Run on another queue, rethrows an error caught elsewhere so that queue's error handling takes
 * it (kind 0).
 */
public final class ErrorForwarder implements Runnable {
    public final Object source;
    public final RuntimeException error;
    public final int kind;

    public ErrorForwarder(Object source, RuntimeException error, int kind) {
        this.source = source;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        throw error;
    }
}

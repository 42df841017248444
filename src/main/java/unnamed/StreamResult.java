package unnamed;

/**
 * How a stream ended: success is false when it failed.
 */
public final class StreamResult {
    public final boolean success;

    public StreamResult(boolean success) {
        this.success = success;
    }
}

package unnamed;

/**
 * Holds the listener type a RequestConfig may name.
 */
public final class RequestEvents {
    private RequestEvents() {}

    public interface Listener {
    }
}

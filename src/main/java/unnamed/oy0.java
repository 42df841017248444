package unnamed;

/**
 * Holds the listener type a RequestConfig may name.
 */
public final class oy0 {
    private oy0() {}

    public interface b {
    }
}

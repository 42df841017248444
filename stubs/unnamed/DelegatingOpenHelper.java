package unnamed;

/**
 * Stand-in for an open helper that wraps another one.
 */
public interface DelegatingOpenHelper {
    OpenHelper getDelegate();
}

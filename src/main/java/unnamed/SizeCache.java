package unnamed;

/**
 * Holds one value that is set later, shared by the calls that read it.
 */
public final class SizeCache {
    public Object value;
}

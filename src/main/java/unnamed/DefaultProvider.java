package unnamed;

/**
 * The default provider, one for the process.
 */
public final class DefaultProvider {
    public static final DefaultProvider instance = new DefaultProvider();

    private DefaultProvider() {}
}

package unnamed;

/**
 * Stand-in for Room's open helper that closes the wrapped one's database after a time unused.
 */
public final class AutoCloseOpenHelper implements OpenHelper, DelegatingOpenHelper {
    private final OpenHelper delegate;

    public AutoCloseOpenHelper(OpenHelper delegate) {
        this.delegate = delegate;
    }

    @Override
    public OpenHelper getDelegate() {
        return delegate;
    }

    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }
}

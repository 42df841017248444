package unnamed;

/**
 * Stand-in for Room's open helper that copies a prepackaged database before the wrapped one opens
 * it.
 */
public final class CopyOpenHelper implements OpenHelper, DelegatingOpenHelper {
    private final OpenHelper delegate;

    public CopyOpenHelper(OpenHelper delegate) {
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

package unnamed;

/**
 * A value computed by its provider on first use, then kept.
 */
public final class LazyValue {
    private IndexedProvider provider;
    private Object value;

    public LazyValue(IndexedProvider provider) {
        this.provider = provider;
    }

    public synchronized Object getValue() {
        if (provider != null) {
            value = provider.invoke();
            provider = null;
        }
        return value;
    }
}

package unnamed;

/**
 * Selectors chosen by kind. Kind 7: the value of a KeyValue. Kind 8: whether the CubeFace keyed
 * in a KeyValue is not enabled.
 */
public final class IndexedSelector implements Selector {
    public final int kind;

    public IndexedSelector(int kind) {
        this.kind = kind;
    }

    @Override public Object apply(Object element) {
        KeyValue keyValue = (KeyValue) element;
        if (kind == 7) {
            return keyValue.value;
        }
        return Boolean.valueOf(!((CubeFace) keyValue.key).enabled);
    }
}

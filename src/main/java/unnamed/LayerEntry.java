package unnamed;

/**
 * A value with its index in a list of layers.
 */
public final class LayerEntry {
    public final int index;
    public final Object value;

    public LayerEntry(int index, Object value) {
        this.index = index;
        this.value = value;
    }
}

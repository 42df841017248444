package unnamed;

/**
 * Stands for Guava's ToStringHelper.ValueHolder: one link of a ToStringBuilder's chain, holding
 * a value and the next link.
 */
public final class ValueHolder {
    public Object value;
    public ValueHolder next;

    public ValueHolder(int kind, boolean unused) {
    }
}

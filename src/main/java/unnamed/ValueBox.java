/*
 * Holds one value, fixed at construction, with no checks on it.
 */
package unnamed;

/**
 * Holds one value.
 */
public final class ValueBox {
    public final Object value;

    public ValueBox(Object value) {
        this.value = value;
    }
}

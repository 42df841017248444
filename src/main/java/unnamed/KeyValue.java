/*
 * Holds a key and value, compared by both; MapUtils.mapOf turns these pairs into map entries.
 */
package unnamed;

import java.util.Objects;

/**
 * An immutable pair: key and value.
 */
public final class KeyValue {
    public final Object key;
    public final Object value;

    public KeyValue(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override public boolean equals(Object other) {
        return other instanceof KeyValue && Objects.equals(key, ((KeyValue) other).key)
                && Objects.equals(value, ((KeyValue) other).value);
    }

    @Override public int hashCode() {
        // A null key or value hashes as 0, consistent with Objects.equals in equals.
        return Objects.hashCode(key) * 31 + Objects.hashCode(value);
    }
}

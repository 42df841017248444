package unnamed;

import java.util.Objects;

/**
 * Common helpers.
 */
public final class CommonUtils {
    private CommonUtils() {}

    // The value's hash, 0 for null.
    public static int hashCodeNullable(Object value) {
        return Objects.hashCode(value);
    }
}

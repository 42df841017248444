package unnamed;

import java.util.Map;

import kotlin.UninitializedPropertyAccessException;

/**
 * Common helpers.
 */
public final class CommonUtils {
    private CommonUtils() {}

    // The shape mask described by a map value, or null when the value is not a map.
    public static ShapeMask getShapeMask(Object raw) {
        return raw instanceof Map ? new ShapeMask((Map) raw) : null;
    }

    // Fails for a late-initialised property that was read before it was set.
    public static void throwUninitialized(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }
}

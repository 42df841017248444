package unnamed;

import java.util.Collection;

/**
 * Iteration helpers.
 */
public final class IteratorUtils {
    private IteratorUtils() {}

    // The size when the elements are a collection, else the given default (used as a capacity).
    public static int collectionSizeOrDefault(Iterable elements, int defaultSize) {
        return elements instanceof Collection ? ((Collection) elements).size() : defaultSize;
    }
}

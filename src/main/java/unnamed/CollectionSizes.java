package unnamed;

import java.util.Collection;

/**
 * Sizes for new collections.
 */
public final class CollectionSizes {
    private CollectionSizes() {}

    // The size of a collection, or defaultSize for any other iterable.
    public static int collectionSizeOrDefault(Iterable elements, int defaultSize) {
        return elements instanceof Collection ? ((Collection) elements).size() : defaultSize;
    }
}

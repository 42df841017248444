package unnamed;

import java.util.Collection;
import java.util.Collections;

/**
 * Array helpers.
 */
public final class ArrayHelpers {
    private ArrayHelpers() {}

    // Adds the elements to the collection and returns it.
    public static Collection toCollection(Object[] elements, Collection destination) {
        Collections.addAll(destination, elements);
        return destination;
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Mutable list helpers.
 */
public final class MutableLists {
    private MutableLists() {}

    // A new mutable list of the elements.
    public static ArrayList mutableListOf(Object[] elements) {
        return new ArrayList(Arrays.asList(elements));
    }

    // The valid indices of the collection, 0 to size - 1.
    public static IntRange getIndices(Collection elements) {
        return new IntRange(0, elements.size() - 1, 1);
    }
}

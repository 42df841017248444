package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * List helpers.
 */
public final class ListUtils {
    private ListUtils() {}

    // A fixed-size list view of the array.
    public static List listOf(Object[] elements) {
        return Arrays.asList(elements);
    }

    // A new list with the collection's elements, in iteration order.
    public static List toList(Collection elements) {
        return new ArrayList(elements);
    }

    // A new list with the elements in the comparator's order; equal elements keep their order.
    public static List sortedWith(Iterable elements, Comparator comparator) {
        ArrayList sorted = new ArrayList();
        CollectionHelpers.addAll(sorted, elements);
        sorted.sort(comparator);
        return sorted;
    }
}

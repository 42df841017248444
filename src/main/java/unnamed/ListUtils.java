package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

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

    // A new list of the elements, sorted stably by the comparator.
    public static List sortedWith(Iterable elements, Comparator comparator) {
        ArrayList sorted = new ArrayList();
        for (Object element : elements) sorted.add(element);
        sorted.sort(comparator);
        return sorted;
    }

    // The first element; an empty list throws.
    public static Object headOf(List list) {
        if (list.isEmpty()) throw new NoSuchElementException("List is empty.");
        return list.get(0);
    }

    // A new list without the first count elements.
    public static List drop(List list, int count) {
        return new ArrayList(list.subList(Math.min(count, list.size()), list.size()));
    }
}

package unnamed;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * The first and last elements of a list.
 */
public final class ListEnds {
    private ListEnds() {}

    public static Object first(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    public static Object last(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }
}

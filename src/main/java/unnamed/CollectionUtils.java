package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Collection helpers.
 */
public final class CollectionUtils {
    private CollectionUtils() {}

    // The numbers of the collection as a double array, in order.
    public static double[] toDoubleArray(Collection values) {
        return CollectionsKt.toDoubleArray(values);
    }

    // A new list with the first collection's elements followed by the second's.
    public static List plus(Collection first, Iterable second) {
        return CollectionsKt.plus(first, second);
    }

    // A list of at most the first count elements.
    public static List take(Iterable values, int count) {
        return CollectionsKt.take(values, count);
    }
}
